/*
 * Drives the contacts screens end to end under Robolectric. Each test signs in, seeds people,
 * debts or gift records through the service or the UI, then reads the contacts tab back as text.
 * The rows helper turns the sticky list into strings of section letter plus name, so the list
 * checks depend on the adapter putting section_tv only in the first row of a letter group. row
 * finds a laid-out row to click. PhoneBook answers queries on the contacts authority from its
 * static PEOPLE rows, which each test using it clears and refills before registering it.
 */
package com.zalrovia.renqingzb;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrovia.renqingzb.activity.AccountRecordEditActivity;
import com.zalrovia.renqingzb.activity.BorrowRecordEditActivity;
import com.zalrovia.renqingzb.activity.ContactsDetailActivity;
import com.zalrovia.renqingzb.activity.ContactsEditActivity;
import com.zalrovia.renqingzb.activity.ContactsSelectActivity;
import com.zalrovia.renqingzb.activity.DealingsDetailActivity;
import com.zalrovia.renqingzb.activity.MainActivity;
import com.zalrovia.renqingzb.entity.ContactEntity;
import com.zalrovia.renqingzb.fragment.ContactsFragment;
import com.zalrovia.renqingzb.manager.ContactsFetcherManager;
import com.zalrovia.renqingzb.widgets.listview.StickyListHeadersListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: contacts — list, add, edit, delete, view, call or text, import from the phone. */
public class ContactsTest extends AppTest {

    @Test
    public void addedContactShowsInTheListAndInTheRecordAutocomplete() {
        MainActivity main = signIn();
        View tab = contactsTab(main);
        tab.findViewById(R.id.iv_add).performClick();
        ContactsEditActivity edit = follow(main, ContactsEditActivity.class);

        // With an empty form the save must be refused with the toast "请输入姓名" and the editor must
        // stay open.
        click(edit, R.id.tv_ok);
        waitUntil("the refusal", () -> "请输入姓名".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // Typing one character and then clearing it checks that OK goes back to disabled when the
        // name empties, not only that it starts disabled.
        type(edit, R.id.tv_name, "王");
        type(edit, R.id.tv_name, "");
        assertFalse(edit.findViewById(R.id.tv_ok).isEnabled());

        type(edit, R.id.tv_name, "张三");
        type(edit, R.id.tv_phone1, "13800000001");
        type(edit, R.id.tv_remarks, "老同学");
        click(edit, R.id.tv_ok);
        // The editor finishing is the sign the save went through; the list is polled because its
        // reload can land after the editor has closed.
        waitUntil("the saved contact", edit::isFinishing);
        // 张三 files under Z and is the only row, so it carries the section letter: "Z 张三".
        waitUntil("the list", () -> rows(tab).equals(Arrays.asList("Z 张三")));

        // The gift record editor must offer exactly one suggestion for the pinyin "zhang", the
        // saved contact, so the autocomplete matches on pinyin and not only on the characters.
        AccountRecordEditActivity editor = editor(1, null);
        AutoCompleteTextView name = editor.findViewById(R.id.tv_name);
        name.setText("zhang");
        waitUntil("the suggestion", () -> name.getAdapter().getCount() == 1
                && "张三".equals(((ContactEntity) name.getAdapter().getItem(0)).getName()));
    }

    @Test
    public void contactDetailDialsTextsAndEdits() {
        MainActivity main = signIn();
        // Two numbers are given comma-separated in the phones field; the detail later shows the
        // second in tv_phone2.
        addContact("张三", "13800000001,13800000002");
        View tab = contactsTab(main);
        waitUntil("the list", () -> rows(tab).size() == 1);
        // Tapping a list row opens the dealings screen first; the contact's own detail is one more
        // tap away, on its head image.
        row(tab, "张三").performClick();
        DealingsDetailActivity dealings = follow(main, DealingsDetailActivity.class);
        waitUntil("the dealings", () -> dealings.findViewById(R.id.tv_name) != null
                && "张三".equals(text(dealings, R.id.tv_name)));
        click(dealings, R.id.iv_head);
        ContactsDetailActivity detail = follow(dealings, ContactsDetailActivity.class);
        waitUntil("the contact", () -> "张三".equals(text(detail, R.id.tv_name)));
        assertEquals("13800000002", text(detail, R.id.tv_phone2));

        // With two numbers, call and message each ask which number to use through a list dialog.
        // choose(1) picks the second for the dial intent and choose(0) the first for the SMS, so
        // each intent's data shows which index was used.
        click(detail, R.id.layout_call);
        choose(1);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        click(detail, R.id.layout_msg);
        choose(0);
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000001", sms.getDataString());

        // The form loads from the contact, so the second phone is awaited before renaming.
        // Afterwards the list shows only "L 李四", which shows the edit replaced the contact rather
        // than adding one.
        click(detail, R.id.tv_edit);
        ContactsEditActivity edit = follow(detail, ContactsEditActivity.class);
        waitUntil("the form", () -> "13800000002".equals(text(edit, R.id.tv_phone2)));
        type(edit, R.id.tv_name, "李四");
        click(edit, R.id.tv_ok);
        waitUntil("the saved contact", edit::isFinishing);
        waitUntil("the list", () -> rows(tab).equals(Arrays.asList("L 李四")));
    }

    /** An editor that shows a contact of the same pinyin for the name shows that contact's relation too. */
    @Test
    public void editorsShowTheRelationOfTheContactTheNameMatches() {
        MainActivity main = signIn();
        // 张三 a colleague; 章三, read the same, a friend, with a gift and a debt
        for (String[] person : new String[][]{{"张三", "3"}, {"章三", "2"}}) {
            Map<String, Object> form = new HashMap<>();
            form.put("name", person[0]);
            form.put("rel_id", person[1]);
            ok(service().editPerson(form));
        }
        // Both the gift and the debt are filed under 章三, yet the editors below must show 张三 and
        // 张三's relation.
        assertEquals(1, record(2, "章三", "300", null).getCode());
        Map<String, Object> debt = new HashMap<>();
        debt.put("type", 1);
        debt.put("name", "章三");
        // The date is Unix seconds as a string: the current milliseconds divided by 1000.
        debt.put("date", System.currentTimeMillis() / 1000 + "");
        debt.put("money", "200");
        ok(service().editBorrowRecord(debt));
        View tab = contactsTab(main);
        waitUntil("the list", () -> rows(tab).size() == 2);

        // The record list by time holds only the gift to 章三, so index 0 is that record; opened by
        // id, the editor is awaited until its amount 300 shows.
        AccountRecordEditActivity.start(main, ok(service().getRecordListByTime(new HashMap<>())).get(0).getId(), 0,
                AccountRecordEditActivity.SOURCE_RECORDLIST_TIME);
        AccountRecordEditActivity record = follow(main, AccountRecordEditActivity.class);
        waitUntil("the record", () -> "300".equals(text(record, R.id.tv_money)));
        assertEquals("张三", text(record, R.id.tv_name));
        assertEquals("同事", text(record, R.id.tv_relation));

        // The debt object itself is passed here, and its fields are asserted without a wait.
        BorrowRecordEditActivity.start(main, ok(service().getBorrowRecordListByTime(new HashMap<>())).getList().get(0), false, true);
        BorrowRecordEditActivity borrow = follow(main, BorrowRecordEditActivity.class);
        assertEquals("张三", text(borrow, R.id.tv_name));
        assertEquals("同事", text(borrow, R.id.tv_relation));
    }

    @Test
    public void deleteWarnsFirstAndMoreStronglyWhenTheContactHasDebts() {
        MainActivity main = signIn();
        // 张三 has only a gift record and 李四 only a debt. Their deletions must show different
        // dialogs: tip_delete_has_borrow for the one with a debt and tip_delete_contact for the
        // other.
        assertEquals(1, record(1, "张三", "200", null).getCode());
        Map<String, Object> debt = new HashMap<>();
        debt.put("name", "李四");
        debt.put("type", "1");
        debt.put("date", "2024-05-01");
        debt.put("money", "500");
        ok(service().editBorrowRecord(debt));
        View tab = contactsTab(main);
        waitUntil("the list", () -> rows(tab).size() == 2);

        menu(row(tab, "李四"), "删除联系人");
        waitUntil("the stronger warning", () -> dialogShows(main.getString(R.string.tip_delete_has_borrow)));
        // Giving up keeps 李四, which the final list check relies on.
        clickText(ShadowDialog.getLatestDialog(), "放弃");

        menu(row(tab, "张三"), "删除联系人");
        waitUntil("the warning", () -> dialogShows(main.getString(R.string.tip_delete_contact)));
        clickText(ShadowDialog.getLatestDialog(), "确定删除");
        waitUntil("the list without him", () -> rows(tab).equals(Arrays.asList("L 李四")));
    }

    @Test
    public void listIsInPinyinOrderWithHashLastAndFiltersByName() {
        MainActivity main = signIn();
        for (String name : new String[]{"张三", "8号", "Tom", "李四", "阿明", "刘五"}) {
            addContact(name, "");
        }
        View tab = contactsTab(main);
        // Groups A, L, T, Z in order, with 刘五 sharing L with 李四 and so carrying no letter of its
        // own. 8号 starts with a digit and sits under # at the end.
        List<String> all = Arrays.asList("A 阿明", "L 李四", "刘五", "T Tom", "Z 张三", "# 8号");
        waitUntil("the list", () -> rows(tab).equals(all));

        // the side bar holds the letters of the list: its second of five cells is L
        View bar = tab.findViewById(R.id.sidebar);
        // The five letters A, L, T, Z, # split the bar into fifths. A touch at 3/10 of the height
        // falls in the middle of the second cell, 0.2 to 0.4, so the hint shows L.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 3 / 10f, 0));
        assertEquals("L", ((TextView) tab.findViewById(R.id.letter_hint_tv)).getText().toString());

        TextView search = searchHeader(tab).findViewById(R.id.search_et);
        // typed again while the reloads of the six saves may still come in
        waitUntil("the filter", () -> {
            search.setText("三");
            idle();
            return rows(tab).equals(Arrays.asList("Z 张三"));
        });
        // A name nothing matches empties the list and shows layout_noFilter. Cancel clears the
        // filter and restores all six rows in the same order.
        search.setText("王");
        idle();
        assertEquals(new ArrayList<String>(), rows(tab));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_noFilter).getVisibility());
        searchHeader(tab).findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals(all, rows(tab));
    }

    @Test
    public void importAsksForContactsThenIsForVipsOnly() {
        MainActivity main = signIn();
        addContact("张三", "");
        // PEOPLE is static and shared by the tests, so it is cleared first. 张三 is already a
        // contact, and 王五's number carries a dash and a space.
        PhoneBook.PEOPLE.clear();
        PhoneBook.PEOPLE.addAll(Arrays.asList(new String[]{"1", "张三", "13800000001"},
                new String[]{"2", "王五", "138-0000 0005"}, new String[]{"3", "赵六", "13800000006"}));
        // Registers PhoneBook under the contacts authority, so the app's contact queries reach it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        View tab = contactsTab(main);
        waitUntil("the list", () -> rows(tab).size() == 1);

        tab.findViewById(R.id.iv_import).performClick();
        // The first tap only requests READ_CONTACTS; once it is granted, the second tap opens the
        // picker.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_CONTACTS));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        tab.findViewById(R.id.iv_import).performClick();
        ContactsSelectActivity select = follow(main, ContactsSelectActivity.class);
        View book = fragment(select, ContactsFragment.class).getView();
        // All three phone contacts are listed by pinyin, including 张三, whose row is disabled
        // because 张三 is already a contact.
        waitUntil("the phone's contacts", () -> rows(book).equals(Arrays.asList("W 王五", "Z 张三", "赵六")));
        // who is in the list already can't be chosen again
        assertFalse(row(book, "张三").isEnabled());
        row(book, "王五").performClick();
        row(book, "赵六").performClick();
        TextView ok = book.findViewById(R.id.tv_ok);
        // The two picks show as a count on OK.
        assertEquals("确定 (2)", ok.getText().toString());

        // Without VIP the import stops at a dialog, the picker stays open and the server still
        // holds a single contact.
        ok.performClick();
        waitUntil("the VIP dialog", () -> dialogShows("vip提示"));
        assertFalse(select.isFinishing());
        assertEquals(1, ok(service().getPersonList(new HashMap<>())).size());

        // After VIP is granted on the test server, the same OK imports both picks.
        appserver.TestVip.grant(server, phone);
        ok.performClick();
        waitUntil("the import", select::isFinishing);
        waitUntil("the list", () -> rows(tab).equals(Arrays.asList("W 王五", "Z 张三", "赵六")));
        List<ContactEntity> saved = ok(service().getPersonList(new HashMap<>()));
        // 王五's stored number must come back with the dash and space removed: "138-0000 0005"
        // becomes 13800000005.
        for (ContactEntity c : saved) {
            if (c.getName().equals("王五")) {
                assertEquals(Arrays.asList("13800000005"), c.getPhones());
            }
        }
    }

    @Test
    public void aFetcherReadsThePhoneBookAgainOnceItsReadIsDone() {
        PhoneBook.PEOPLE.clear();
        PhoneBook.PEOPLE.add(new String[]{"1", "张三", "13800000001"});
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ContactsFetcherManager fetcher = new ContactsFetcherManager();
        // A synchronized list, because the fetcher's callbacks may run on a thread other than the
        // test's.
        List<Integer> reads = Collections.synchronizedList(new ArrayList<>());
        // The first read reports one person. A second query made after that read has returned must
        // read again and report one person too, giving [1, 1].
        fetcher.start(RuntimeEnvironment.getApplication(), list -> reads.add(list.size()));
        waitUntil("the first read", () -> reads.size() == 1);
        fetcher.queryContactInfo(RuntimeEnvironment.getApplication(), list -> reads.add(list.size()));
        waitUntil("the second read", () -> reads.equals(Arrays.asList(1, 1)));
    }

    /** The phone's address book: rows {id, name, number}. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Filled by tests before the provider is registered. Static, so its rows outlive a single
         * test unless cleared.
         */
        static final List<String[]> PEOPLE = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Paths starting with /data/phones return CONTACT_ID and NUMBER, with only rows whose
            // selection string is exactly CONTACT_ID + "=" + id; args are ignored. Any other path
            // lists every person's id and display name.
            boolean phones = uri.getPath().startsWith("/data/phones");
            MatrixCursor cursor = new MatrixCursor(phones
                    ? new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            for (String[] p : PEOPLE) {
                if (!phones) {
                    cursor.addRow(new Object[]{p[0], p[1]});
                } else if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + p[0]).equals(selection)) {
                    cursor.addRow(new Object[]{p[0], p[2]});
                }
            }
            return cursor;
        }

        /**
         * The provider is only read: type is null, and insert, delete and update change nothing
         * and report zero rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts a contact on the server as the signed-in user. */
    private static void addContact(String name, String phones) {
        Map<String, Object> form = new HashMap<>();
        form.put("name", name);
        // Tests pass "" for a contact with no number.
        form.put("phones", phones);
        ok(service().editPerson(form));
    }

    private View contactsTab(MainActivity main) {
        // The tab is clicked first so that its fragment exists when it is looked up.
        click(main, R.id.layout_contacts);
        return fragment(main, ContactsFragment.class).getView();
    }

    private static ListView list(View tab) {
        // The sticky list wraps a plain ListView; header counts, the adapter and child rows all
        // come from that inner list.
        return ((StickyListHeadersListView) tab.findViewById(R.id.sticky_list_view)).getWrappedList();
    }

    private static View searchHeader(View tab) {
        // The search box lives in the adapter's item 0, built here by getView with no recycled
        // view.
        return list(tab).getAdapter().getView(0, null, list(tab));
    }

    /** The rows as shown: "letter name" where a letter group starts, else the name. */
    private static List<String> rows(View tab) {
        ListView list = list(tab);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Starts after the header views, so the search header is not counted. Every row is built
        // with getView, so rows off screen are included.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView letter = row.findViewById(R.id.section_tv);
            String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
            // A row whose view has no section_tv gives only the name; otherwise the row gives
            // "letter name".
            rows.add(letter == null ? name : letter.getText() + " " + name);
        }
        return rows;
    }

    /** The shown row of that name. */
    private static View row(View tab, String name) {
        ListView list = list(tab);
        // Only laid-out children are searched, unlike rows, so the row must be on screen. The
        // row's layout_root is returned, which the tests click and long-press.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_name);
            if (tv != null && name.equals(tv.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.layout_root);
            }
        }
        // Fails the test at once instead of returning null to a caller that would click it.
        throw new AssertionError("no row " + name);
    }
}
