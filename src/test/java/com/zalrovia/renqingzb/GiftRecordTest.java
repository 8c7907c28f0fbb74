/*
 * Covers gift records from the user's side: adding from the main menu, editing and deleting from
 * the all-records list, browsing by year or by contact name, dealings with one contact, search and
 * its history, bulk edit and delete, the save-button rules, the book picker, the free limit and
 * voice entry. Records are mostly created through the test server with `record(type, name, money,
 * …, date)`, where type 1 is a sent gift and type 2 a received one. They are then observed through
 * the list's adapter, which the helpers reach by reflection. Rows of the list and of RecyclerViews
 * are tapped where they are laid out, so taps pass through the real touch dispatch.
 */
package com.zalrovia.renqingzb;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrovia.renqingzb.activity.AccountRecordEditActivity;
import com.zalrovia.renqingzb.activity.AccountRecordListActivity;
import com.zalrovia.renqingzb.activity.AccountRecordMultipleEditActivity;
import com.zalrovia.renqingzb.activity.BookListActivity;
import com.zalrovia.renqingzb.activity.DealingsDetailActivity;
import com.zalrovia.renqingzb.activity.MainActivity;
import com.zalrovia.renqingzb.activity.SearchActivity;
import com.zalrovia.renqingzb.activity.SpeakActivity;
import com.zalrovia.renqingzb.adapter.AccountRecordListAdapter;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.entity.CashFlowItemEntity;
import com.zalrovia.renqingzb.fragment.HomeFragment3;
import com.zalrovia.renqingzb.widgets.BtnDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import appserver.TestFreeLimit;
import appserver.TestVip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: gift records — add, edit, delete, browse, bulk edit, search, dealings, voice. */
public class GiftRecordTest extends AppTest {

    @Test
    public void addFromTheMainPlusChangesTheHomeTotal() {
        MainActivity main = signIn();
        // Menu choice 1 opens the editor set to a sent gift.
        AccountRecordEditActivity editor = addFromMenu(main, 1);
        assertEquals("添加来往", text(editor, R.id.tv_title));
        assertEquals("送礼", text(editor, R.id.tv_type));

        type(editor, R.id.tv_name, "张三");
        type(editor, R.id.tv_money, "500");
        // A successful add keeps the editor open with an empty form for the next record.
        click(editor, R.id.tv_ok);
        // the editor stays, cleared for the next record
        waitUntil("the form cleared", () -> text(editor, R.id.tv_name).isEmpty());
        assertFalse(editor.isFinishing());
        View home = fragment(main, HomeFragment3.class).getView();
        // The home total counts only sent gifts here, shown with two decimals (500 becomes
        // "500.00").
        waitUntil("the home total", () -> text(home, R.id.tv_total_send).equals("500.00"));
        assertEquals("0.00", text(home, R.id.tv_total_receive));
        click(main, R.id.layout_me);
        // The Mine tab counts the records on each side.
        waitUntil("the mine totals", () -> text(main, R.id.tv_num_send).equals("送礼 (1笔)"));
        assertEquals("500.00", text(main, R.id.tv_money_send));
        assertEquals("收礼 (0笔)", text(main, R.id.tv_num_receive));
    }

    @Test
    public void editAndDeleteFromTheList() {
        MainActivity main = signIn();
        assertEquals(1, record(1, "张三", "500", null, "2024-05-01").getCode());
        // false opens the list in time order, with one row per record.
        AccountRecordListActivity list = recordList(main, false);
        waitUntil("the record", () -> adapter(list).getCount() == 1);

        tapRow(list, 0);
        AccountRecordEditActivity editor = follow(list, AccountRecordEditActivity.class);
        waitUntil("the record's detail", () -> text(editor, R.id.tv_name).equals("张三"));
        assertEquals("编辑来往", text(editor, R.id.tv_title));
        assertEquals("2024-05-01", text(editor, R.id.tv_time));
        // The editor opened from the list is in edit mode, so saving closes it and the list
        // refreshes with the new amount.
        type(editor, R.id.tv_money, "800");
        click(editor, R.id.tv_ok);
        waitUntil("the editor closed", editor::isFinishing);
        waitUntil("the list updated", () -> "800".equals(record(list, 0).getMoney()));
        assertEquals("送礼(1笔)", text(list, R.id.tv_num_send));

        tapRow(list, 0);
        AccountRecordEditActivity again = follow(list, AccountRecordEditActivity.class);
        waitUntil("the record's detail", () -> text(again, R.id.tv_name).equals("张三"));
        // Deleting asks for confirmation in a BtnDialog, and confirming closes the editor and
        // empties the list.
        click(again, R.id.iv_del);
        BtnDialog confirm = (BtnDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm).contains("确定删除该人情记录吗?"));
        clickText(confirm, "确定");
        waitUntil("the editor closed", again::isFinishing);
        waitUntil("the list emptied", () -> adapter(list).getCount() == 0);
        // An empty list shows the no-results view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_noFilter).getVisibility());
    }

    /** Time order groups by year under sticky headers; name order by first letter with the side bar. */
    @Test
    public void browseByTimeAndByName() {
        MainActivity main = signIn();
        assertEquals(1, record(1, "张三", "500", null, "2024-05-01").getCode());
        assertEquals(1, record(2, "王五", "200", null, "2024-01-01").getCode());
        assertEquals(1, record(2, "李四", "300", null, "2023-03-02").getCode());
        AccountRecordListActivity list = recordList(main, false);
        // Time order lists the newest first. Records dated 2024-05-01 and 2024-01-01 fall under
        // header 2024, and 2023-03-02 falls under 2023, which is section index 1.
        waitUntil("the records", () -> adapter(list).getCount() == 3);
        AccountRecordListAdapter rows = adapter(list);
        assertArrayEquals(new String[]{"2024", "2023"}, (String[]) rows.getSections());
        assertEquals(2024, rows.getHeaderId(0));
        assertEquals(2024, rows.getHeaderId(1));
        assertEquals(2023, rows.getHeaderId(2));
        assertEquals(1, rows.getSectionForPosition(2));
        assertEquals("张三", record(list, 0).getName());
        // Two of the three records are received (type 2), and the one sent record is 500.
        assertEquals("收礼(2笔)", text(list, R.id.tv_num_receive));
        assertEquals("500.00", text(list, R.id.tv_money_send));

        // The same button switches to name order, with one row per contact. Sections are first
        // letters in pinyin order: 李四 is L, 王五 is W, 张三 is Z.
        click(list, R.id.tv_rank_name);
        waitUntil("the contacts", () -> rows.getCount() == 3 && rows.getItem(0) instanceof CashFlowItemEntity);
        assertArrayEquals(new String[]{"L", "W", "Z"}, (String[]) rows.getSections());
        assertEquals("李四", ((CashFlowItemEntity) rows.getItem(0)).getName());
        assertEquals(View.VISIBLE, list.findViewById(R.id.sidebar).getVisibility());
        // Name order shows the letter side bar and hides the bulk-edit entry.
        assertEquals(View.GONE, list.findViewById(R.id.layout_edit_multiple).getVisibility());

        // back to time order, sent gifts only, then name order again: only the sent gift's contact
        click(list, R.id.tv_rank_name);
        waitUntil("time order", () -> rows.getCount() == 3 && rows.getItem(0) instanceof AccountRecordEntity);
        click(list, R.id.layout_rank_all);
        // Choice 1 in the filter keeps sent gifts only, so name order then lists only 张三.
        choose(1);
        click(list, R.id.tv_rank_name);
        waitUntil("the sent contacts", () -> rows.getCount() == 1 && rows.getItem(0) instanceof CashFlowItemEntity);
        assertEquals("张三", ((CashFlowItemEntity) rows.getItem(0)).getName());
        assertEquals("送礼(1笔)", text(list, R.id.tv_num_send));
    }

    @Test
    public void anEditorGivenTheRecordItselfDeletesIt() {
        MainActivity main = signIn();
        assertEquals(1, record(1, "张三", "500", null, "2024-05-01").getCode());
        // The saved record is fetched from the server and passed to the editor as an entity, not
        // looked up by id.
        AccountRecordEntity saved = ok(service().getRecordListByTime(new HashMap<>())).get(0);
        AccountRecordEditActivity.start(main, saved, AccountRecordEditActivity.MODE_EDIT);
        AccountRecordEditActivity editor = follow(main, AccountRecordEditActivity.class);
        assertEquals("张三", text(editor, R.id.tv_name));
        click(editor, R.id.iv_del);
        clickText(waitForDialog(BtnDialog.class), "确定");
        waitUntil("the editor closed", editor::isFinishing);
        assertTrue(ok(service().getRecordListByTime(new HashMap<>())).isEmpty());
    }

    @Test
    public void dealingsWithOneContactListTheirRecords() {
        MainActivity main = signIn();
        assertEquals(1, record(1, "张三", "500", null, "2024-05-01").getCode());
        assertEquals(1, record(2, "张三", "300", null, "2023-03-02").getCode());
        // true opens the list in name order, so the two records with 张三 collapse into one contact
        // row.
        AccountRecordListActivity list = recordList(main, true);
        waitUntil("the contact", () -> adapter(list).getCount() == 1);
        tapRow(list, 0);
        DealingsDetailActivity dealings = follow(list, DealingsDetailActivity.class);
        RecyclerView rows = dealings.findViewById(R.id.recyclerview);
        // The dealings list has a head row followed by one row per record, which is 3 rows for two
        // records.
        waitUntil("the dealings", () -> rows.getAdapter().getItemCount() == 3);
        View head = row(rows, 0);
        assertEquals("张三", text(head, R.id.tv_name));
        // The head shows what the user gave (the sent 500) and what the other side gave (the
        // received 300).
        assertEquals("500.00", text(head, R.id.tv_total_money_me));
        assertEquals("300.00", text(head, R.id.tv_total_money_ta));
        assertEquals("送", text(row(rows, 1), R.id.tv_type));
        assertEquals("收", text(row(rows, 2), R.id.tv_type));

        // Row 2 is the received record, and tapping it opens that record in the editor.
        row(rows, 2).performClick();
        idle();
        AccountRecordEditActivity editor = follow(dealings, AccountRecordEditActivity.class);
        waitUntil("the record's detail", () -> text(editor, R.id.tv_money).equals("300"));
        assertEquals("收礼", text(editor, R.id.tv_type));
    }

    @Test
    public void searchFindsAContactAndKeepsItsName() {
        MainActivity main = signIn();
        assertEquals(1, record(1, "张三", "500", null, "2024-05-01").getCode());
        click(fragment(main, HomeFragment3.class).getView().findViewById(R.id.layout_search));
        SearchActivity search = follow(main, SearchActivity.class);
        // The keyword "张" matches 张三, and the result counts that contact's records.
        type(search, R.id.tv_keyword, "张");
        ListView results = search.findViewById(R.id.lv_search);
        waitUntil("the result", () -> results.getAdapter().getCount() == 1);
        View result = results.getAdapter().getView(0, null, results);
        assertEquals("来往1笔", text(result, R.id.tv_num));
        click(result);
        assertTrue(opened(search, DealingsDetailActivity.class));

        // A name with no records is put straight into the history to check how a stale entry is
        // handled.
        SpConstant.saveSearchHistory("无名氏");
        SearchActivity again = open(SearchActivity.class);
        ViewGroup tags = again.findViewById(R.id.flow_history);
        List<String> shown = texts(tags);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("张三", "无名氏")));
        // Tags are found by their text, since their order in the flow layout is not asserted.
        click(tags.getChildAt(shown.indexOf("张三")));
        follow(again, DealingsDetailActivity.class);
        click(tags.getChildAt(shown.indexOf("无名氏")));
        // A history name with no matching contact only shows a toast, and no screen opens.
        waitUntil("the toast", () -> "该联系人可能已被删除~".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the history asks for confirmation, and then the tags go and the empty view
        // shows.
        click(again, R.id.layout_delete);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals(0, tags.getChildCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_history_empty).getVisibility());
    }

    @Test
    public void bulkEditAndBulkDelete() {
        MainActivity main = signIn();
        assertEquals(1, record(1, "张三", "500", null, "2024-05-01").getCode());
        assertEquals(1, record(2, "李四", "300", null, "2023-03-02").getCode());
        AccountRecordListActivity list = recordList(main, false);
        waitUntil("the records", () -> adapter(list).getCount() == 2);
        // Bulk mode turns row taps into selection and counts them in the title.
        click(list, R.id.tv_edit_multiple);
        tapRow(list, 0);
        tapRow(list, 1);
        assertEquals("已选择2条来往", text(list, R.id.bar_title_tv));
        click(list, R.id.tv_menu_alt);
        AccountRecordMultipleEditActivity bulk = follow(list, AccountRecordMultipleEditActivity.class);
        assertEquals("已选择2条来往", text(bulk, R.id.tv_multiple_nums));
        // Save stays disabled until some field is changed.
        assertFalse(bulk.findViewById(R.id.tv_ok).isEnabled()); // nothing to save yet
        type(bulk, R.id.tv_reason, "婚礼");
        // Both records move to 2022-06-06, so the list ends up with a single 2022 section.
        type(bulk, R.id.tv_time, "2022-06-06");
        click(bulk, R.id.tv_ok);
        waitUntil("the bulk editor closed", bulk::isFinishing);
        waitUntil("the list updated", () -> "婚礼".equals(record(list, 1).getAff_name()));
        assertEquals("2022-06-06", record(list, 0).getDate());
        assertArrayEquals(new String[]{"2022"}, (String[]) adapter(list).getSections());

        tapRow(list, 0);
        // Only row 0 is selected here, so the confirmation names one record, and one record
        // remains.
        click(list, R.id.tv_menu_del);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm).contains("确定删除已勾选的1条来往吗?"));
        clickText(confirm, "确定");
        waitUntil("the list updated", () -> adapter(list).getCount() == 1);
    }

    @Test
    public void bulkSelectionStopsAtTwenty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> records = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            AccountRecordEntity r = new AccountRecordEntity();
            r.setName("人" + i);
            r.setDate("2024-01-01");
            r.setType(1);
            r.setMoney("1");
            records.add(r);
        }
        // The adapter is built directly in multiple-selection mode on a bare activity, without the
        // list screen or the server.
        AccountRecordListAdapter rows = new AccountRecordListAdapter(activity, records,
                AccountRecordListActivity.SELECT_MULTIPLE, null, null, 0, "");
        ListView parent = new ListView(activity);
        // one row view, bound again for each record, as the list recycles it
        View row = null;
        for (int i = 0; i < 21; i++) {
            // Rebinding the same view for each position mirrors recycling, so the click handler
            // must act on the record bound last.
            row = rows.getView(i, row, parent);
            click(row.findViewById(R.id.layout_root));
        }
        // The 21st tap is refused: 20 stay selected, record 20 is unticked, and a toast gives the
        // limit.
        assertEquals(20, rows.getSelectRecords().size());
        assertFalse(((AccountRecordEntity) records.get(20)).isSelected());
        assertEquals("每次最多编辑20条来往", ShadowToast.getTextOfLatestToast());
        // unticking one makes room again
        click(rows.getView(0, row, parent).findViewById(R.id.layout_root));
        click(rows.getView(20, row, parent).findViewById(R.id.layout_root));
        assertTrue(((AccountRecordEntity) records.get(20)).isSelected());
    }

    @Test
    public void saveIsEnabledOnlyWithNameAndMoneyOfAtLeastOne() {
        signIn();
        AccountRecordEditActivity editor = editor(2, null);
        View ok = editor.findViewById(R.id.tv_ok);
        assertFalse(ok.isEnabled());
        // Money without a name is not enough to enable save.
        type(editor, R.id.tv_money, "12");
        assertFalse(ok.isEnabled());
        type(editor, R.id.tv_name, "张三");
        assertTrue(ok.isEnabled());
        // Amounts below 1 disable save, an amount with a thousands comma is accepted, and an empty
        // amount disables it again.
        type(editor, R.id.tv_money, "0.5");
        assertFalse(ok.isEnabled());
        type(editor, R.id.tv_money, "1,000");
        assertTrue(ok.isEnabled());
        type(editor, R.id.tv_money, "");
        assertFalse(ok.isEnabled());
    }

    @Test
    public void theBookPickerRefusesABookOfTheOtherSide() {
        signIn();
        // Type 1 makes this a sent-gift editor, so the book list must accept only a sent book.
        AccountRecordEditActivity editor = editor(1, "2024-05-01");
        click(editor, R.id.layout_book);
        BookListActivity books = follow(editor, BookListActivity.class);
        RecyclerView rows = books.findViewById(R.id.recyclerview);
        // The adapter may be set only after loading, so null is checked before counting its four
        // rows.
        waitUntil("the books", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        // receive books come first: title, 其他收礼, title, 其他送礼
        assertEquals("其他收礼", text(row(rows, 1), R.id.tv_name));
        click(row(rows, 1));
        // Picking a book of the other side shows a toast and keeps the picker open.
        assertEquals("只能选择送礼礼簿", ShadowToast.getTextOfLatestToast());
        assertFalse(books.isFinishing());
        click(row(rows, 3));
        assertTrue(books.isFinishing());

        // The picker's result is handed back to the editor, which shows the chosen book.
        returnResult(editor, books);
        assertEquals("其他送礼", text(editor, R.id.tv_book));
        // a change of side drops the book
        click(editor, R.id.layout_check_receive);
        assertEquals("", text(editor, R.id.tv_book));
    }

    @Test
    public void pastTheFreeLimitANonVipUserIsAskedToBuy() {
        signIn();
        // The free limit is lowered to one record and restored in finally, so other tests keep the
        // usual limit even if this one fails.
        int was = TestFreeLimit.set(1);
        try {
            assertEquals(1, record(1, "张三", "500", null, "2024-05-01").getCode());
            AccountRecordEditActivity editor = editor(1, "2024-05-01");
            type(editor, R.id.tv_name, "李四");
            type(editor, R.id.tv_money, "300");
            click(editor, R.id.tv_ok);
            BtnDialog vip = waitForDialog(BtnDialog.class);
            assertTrue(texts(vip).contains(editor.getString(R.string.tip_record_add_full)));
            // When the VIP dialog appears, the form keeps what was typed, so the user can retry.
            assertEquals("李四", text(editor, R.id.tv_name));

            // After VIP is granted the same form saves, and the editor clears for the next record.
            TestVip.grant(server, phone);
            vip.dismiss();
            click(editor, R.id.tv_ok);
            waitUntil("the form cleared", () -> text(editor, R.id.tv_name).isEmpty());
        } finally {
            TestFreeLimit.set(was);
        }
    }

    @Test
    public void voiceEntryFillsTheEditorAndSavingItIsForVip() {
        signIn();
        // The speak screen needs storage and microphone permissions before it starts listening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        AccountRecordEditActivity editor = editor(2, null);
        click(editor, R.id.iv_speak);
        SpeakActivity speak = follow(editor, SpeakActivity.class);
        Bundle heard = new Bundle();
        // The recognizer's result list holds one sentence. The speak screen shows it and finishes.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("张三结婚送了500元")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        waitUntil("the words read", speak::isFinishing);
        assertEquals("张三结婚送了500元", text(speak, R.id.tv_words));

        // The editor parses the sentence into name, amount and side: 张三, 500 and sent.
        returnResult(editor, speak);
        assertEquals("张三", text(editor, R.id.tv_name));
        assertEquals("500", text(editor, R.id.tv_money));
        assertEquals("送礼", text(editor, R.id.tv_type));

        // Saving a voice-entered record without VIP brings up the VIP dialog for voice.
        click(editor, R.id.tv_ok);
        BtnDialog vip = waitForDialog(BtnDialog.class);
        assertTrue(texts(vip).contains(editor.getString(R.string.tip_vip_voice)));
    }

    // ------------------------------------------------------------------ steps

    /** All records, opened as the home screen does. */
    private AccountRecordListActivity recordList(MainActivity main, boolean byName) {
        // The list is started as the home screen starts it, with the label "全部" and the chosen
        // order.
        AccountRecordListActivity.start(main, "全部", null, 0, byName);
        return follow(main, AccountRecordListActivity.class);
    }

    private static AccountRecordListAdapter adapter(AccountRecordListActivity list) {
        try {
            // mAdapter is private to the list screen, so reflection reads it. A missing field
            // becomes an AssertionError, which fails the test with the cause attached.
            Field f = AccountRecordListActivity.class.getDeclaredField("mAdapter");
            f.setAccessible(true);
            return (AccountRecordListAdapter) f.get(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static AccountRecordEntity record(AccountRecordListActivity list, int position) {
        // Only valid in time order, where items are records. Name order holds CashFlowItemEntity
        // items.
        return (AccountRecordEntity) adapter(list).getItem(position);
    }

    /** Taps a row of the record list where the screen shows it, as a finger would. */
    private static void tapRow(AccountRecordListActivity list, int position) {
        ListView rows = find(list.findViewById(R.id.sticky_list_view), ListView.class);
        // The child index is the position minus the first visible one, so the row must be scrolled
        // on screen first.
        rows.setSelection(position); // scrolled to, as a finger would
        idle();
        View row = rows.getChildAt(position - rows.getFirstVisiblePosition()).findViewById(R.id.layout_root);
        Rect seen = new Rect();
        // The row must be at least partly visible. Its on-screen centre is then tapped through the
        // decor view, so the touch takes the same path a finger's would.
        assertTrue("no room on screen for row " + position, row.getGlobalVisibleRect(seen));
        tap(list.getWindow().getDecorView(), seen.exactCenterX(), seen.exactCenterY());
    }

    private static View row(RecyclerView rows, int position) {
        // The RecyclerView is given an exact 1080×5000 size and laid out, so the view holders for
        // the first rows exist when they are looked up.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 5000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
