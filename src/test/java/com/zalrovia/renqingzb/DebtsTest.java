/*
 * Exercises debts, repayments, the who-owes-whom screen and the home statistics through the UI
 * under Robolectric. Data is seeded by the editors or by direct service calls, then the screens
 * are read back as text. Pager pages are found by the tag FragmentPagerAdapter gives them. shown
 * flattens a view tree into one "|"-joined string that the assertions search, so they depend on
 * the order of texts in the layouts. Most checks poll with waitUntil because lists reload after
 * the editors finish. repay, addDebt and addRecord go through the same screens a user taps.
 */
package com.zalrovia.renqingzb;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.zalrovia.renqingzb.activity.AccountRecordEditActivity;
import com.zalrovia.renqingzb.activity.AccountRecordListActivity;
import com.zalrovia.renqingzb.activity.BorrowDetailActivity;
import com.zalrovia.renqingzb.activity.BorrowHistoryEditActivity;
import com.zalrovia.renqingzb.activity.BorrowRecordEditActivity;
import com.zalrovia.renqingzb.activity.BorrowRecordList2Activity;
import com.zalrovia.renqingzb.activity.DealingsDetailActivity;
import com.zalrovia.renqingzb.activity.MainActivity;
import com.zalrovia.renqingzb.activity.OwnActivity;
import com.zalrovia.renqingzb.activity.RelationListActivity;
import com.zalrovia.renqingzb.activity.SelectTimeActivity;
import com.zalrovia.renqingzb.activity.StatisticsActivity;
import com.zalrovia.renqingzb.entity.ReasonEntity;
import com.zalrovia.renqingzb.fragment.HomeFragment;
import com.zalrovia.renqingzb.fragment.HomeFragment3;
import com.zalrovia.renqingzb.utils.TimeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 14: debts and repayments, who owes whom, home statistics. */
public class DebtsTest extends AppTest {

    @Test
    public void debtFromMineIsRepaidAndMovesToSettled() {
        MainActivity main = signIn();
        // The debt list is reached through the me tab's borrow entry.
        click(main, R.id.layout_me);
        click(main, R.id.layout_borrow);
        BorrowRecordList2Activity list = follow(main, BorrowRecordList2Activity.class);

        click(list, R.id.iv_right);
        BorrowRecordEditActivity edit = follow(list, BorrowRecordEditActivity.class);
        // The editor opened by the list's right icon is titled 添加外债. A debt saved without picking
        // a type counts under 借入待还.
        assertEquals("添加外债", text(edit, R.id.tv_title));
        type(edit, R.id.tv_name, "王五");
        type(edit, R.id.tv_money, "500");
        type(edit, R.id.tv_remarks, "买车");
        click(edit, R.id.tv_ok);
        waitUntil("the debt in the list", () -> shown(page(list, 0)).contains("王五"));
        assertTrue(shown(page(list, 0)).contains("待还 500"));
        assertEquals("借入待还(1)", text(list, R.id.tv_num_receive));
        assertEquals("500.00", text(list, R.id.tv_money_receive));

        rowWith(page(list, 0), "王五").performClick();
        BorrowDetailActivity detail = follow(list, BorrowDetailActivity.class);
        waitUntil("the detail", () -> shown(detail.findViewById(R.id.recyclerview)).contains("王五"));
        // The first name in the detail list must start at or below the bottom of the title bar, so
        // the bar does not cover the list.
        int[] name = new int[2];
        int[] bar = new int[2];
        detail.findViewById(R.id.recyclerview).findViewById(R.id.tv_name).getLocationOnScreen(name);
        detail.findViewById(R.id.layout_title).getLocationOnScreen(bar);
        assertTrue(name[1] >= bar[1] + detail.findViewById(R.id.layout_title).getHeight());
        // Repaying 200 of 500 leaves 300 owed. The detail totals and the list row must both
        // follow, the list through its own reload.
        repay(detail, "200");
        waitUntil("the repayment", () -> shown(detail.findViewById(R.id.recyclerview)).contains("¥ 200"));
        assertEquals("300.00", text(detail, R.id.tv_total_own));
        assertEquals("200.00", text(detail, R.id.tv_total_back));
        waitUntil("the list after the repayment", () -> shown(page(list, 0)).contains("待还 300"));

        // Repaying the remaining 300 settles the debt: 0.00 owed, gone from owing page 0, and on
        // settled page 1 with 待还 0.
        repay(detail, "300");
        waitUntil("the debt settled", () -> "0.00".equals(text(detail, R.id.tv_total_own)));
        waitUntil("the owing page emptied", () -> !shown(page(list, 0)).contains("王五"));
        // Tapping layout_over must move the pager to page 1 and select tv_over.
        click(list, R.id.layout_over);
        assertEquals(1, ((ViewPager) list.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(list.findViewById(R.id.tv_over).isSelected());
        assertTrue(shown(page(list, 1)).contains("待还 0"));
    }

    @Test
    public void repaymentsSetWhatIsOwedAndTooMuchIsRefused() {
        signIn();
        BorrowRecordList2Activity list = open(BorrowRecordList2Activity.class);
        // A debt of 1000 lent out, repaid by 400, leaves 600 owed.
        addDebt(list, "赵六", "1000", "借出");
        rowWith(page(list, 0), "赵六").performClick();
        BorrowDetailActivity detail = follow(list, BorrowDetailActivity.class);
        View rows = detail.findViewById(R.id.recyclerview);
        repay(detail, "400");
        waitUntil("the repayment", () -> "600.00".equals(text(detail, R.id.tv_total_own)));

        // 700 exceeds the 600 owed, so the save is refused with a toast, the editor stays open and
        // the total is unchanged.
        click(detail, R.id.tv_add);
        BorrowHistoryEditActivity tooMuch = follow(detail, BorrowHistoryEditActivity.class);
        type(tooMuch, R.id.tv_money, "700");
        click(tooMuch, R.id.tv_ok);
        waitUntil("the refusal", () -> "还款金额不能超过待还金额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tooMuch.isFinishing());
        assertEquals("600.00", text(detail, R.id.tv_total_own));

        // Tapping the 400 repayment opens it for editing. Raising it to 1000 settles the debt,
        // which moves from page 0 to page 1.
        rowWith(rows, "¥ 400").performClick();
        BorrowHistoryEditActivity change = follow(detail, BorrowHistoryEditActivity.class);
        assertEquals("编辑还款记录", text(change, R.id.tv_title));
        type(change, R.id.tv_money, "1000");
        click(change, R.id.tv_ok);
        waitUntil("the debt settled", () -> "0.00".equals(text(detail, R.id.tv_total_own)));
        waitUntil("the debt on the settled page", () -> shown(page(list, 1)).contains("赵六"));
        assertFalse(shown(page(list, 0)).contains("赵六"));

        // Deleting the only repayment restores the full 1000 owed and shows the empty text, and
        // the debt returns to page 0.
        menu(rowWith(rows, "¥ 1000"), "删除");
        answer("确定");
        waitUntil("the repayment deleted", () -> "1000.00".equals(text(detail, R.id.tv_total_own)));
        assertTrue(shown(rows).contains("还没有还款记录"));
        waitUntil("the debt owing again", () -> shown(page(list, 0)).contains("待还 1000"));
        assertFalse(shown(page(list, 1)).contains("赵六"));
    }

    @Test
    public void listSplitsByTypeWithTotalsAndDebtsAreEditedAndDeleted() {
        signIn();
        BorrowRecordList2Activity list = open(BorrowRecordList2Activity.class);
        // One debt of each type: the headers read one borrowed for 300 and one lent for 200.
        addDebt(list, "钱七", "300", "借入");
        addDebt(list, "孙八", "200", "借出");
        // newest first, as the server sends them, not by name
        assertTrue(shown(page(list, 0)).indexOf("孙八") < shown(page(list, 0)).indexOf("钱七"));
        assertEquals("借入待还(1)", text(list, R.id.tv_num_receive));
        assertEquals("300.00", text(list, R.id.tv_money_receive));
        assertEquals("借出待还(1)", text(list, R.id.tv_num_send));
        assertEquals("200.00", text(list, R.id.tv_money_send));

        // Filtering to 借出 retitles the bar, hides the receive totals and keeps only 孙八. The filter
        // is reset to 全部外债 before the edits so both rows can be found again.
        click(list, R.id.layout_type);
        choose("借出");
        assertEquals("借出", text(list, R.id.bar_title_tv));
        assertEquals(View.GONE, list.findViewById(R.id.layout_receive).getVisibility());
        assertTrue(shown(page(list, 0)).contains("孙八"));
        assertFalse(shown(page(list, 0)).contains("钱七"));
        click(list, R.id.layout_type);
        choose("全部外债");

        // The row menu's edit prefills 200; saving 250 updates both the row and the lent total.
        menu(rowWith(page(list, 0), "孙八"), "编辑");
        BorrowRecordEditActivity edit = follow(list, BorrowRecordEditActivity.class);
        assertEquals("编辑外债", text(edit, R.id.tv_title));
        assertEquals("200", text(edit, R.id.tv_money));
        type(edit, R.id.tv_money, "250");
        click(edit, R.id.tv_ok);
        waitUntil("the edit", () -> shown(page(list, 0)).contains("待还 250"));
        assertEquals("250.00", text(list, R.id.tv_money_send));

        // Deleting 钱七 after the confirmation drops the borrowed count to 0.
        menu(rowWith(page(list, 0), "钱七"), "删除");
        answer("确定");
        waitUntil("the deletion", () -> !shown(page(list, 0)).contains("钱七"));
        assertEquals("借入待还(0)", text(list, R.id.tv_num_receive));
    }

    @Test
    public void anEditorOpenedByIdEditsAndDeletesThatDebt() {
        signIn();
        BorrowRecordList2Activity list = open(BorrowRecordList2Activity.class);
        addDebt(list, "钱七", "300", "借入");
        // The only debt on the server, so index 0 of the time-ordered list is 钱七's.
        String id = ok(service().getBorrowRecordListByTime(new HashMap<>())).getList().get(0).getId();

        // Opened by id, the editor has to load the debt, so the name is awaited before the amount
        // is checked.
        BorrowRecordEditActivity.start(list, id, 0, BorrowRecordEditActivity.SOURCE_RECORDLIST_TIME);
        BorrowRecordEditActivity edit = follow(list, BorrowRecordEditActivity.class);
        waitUntil("the debt", () -> "钱七".equals(text(edit, R.id.tv_name)));
        assertEquals("300", text(edit, R.id.tv_money));
        type(edit, R.id.tv_money, "350");
        click(edit, R.id.tv_ok);
        waitUntil("the edit", () -> shown(page(list, 0)).contains("待还 350"));
        // The old amount must be gone, so the edit replaced the row rather than adding one.
        assertFalse(shown(page(list, 0)).contains("待还 300"));

        // A second editor opened by the same id deletes the debt through iv_del and a
        // confirmation.
        BorrowRecordEditActivity.start(list, id, 0, BorrowRecordEditActivity.SOURCE_RECORDLIST_TIME);
        click(follow(list, BorrowRecordEditActivity.class), R.id.iv_del);
        answer("确定");
        waitUntil("the deletion", () -> !shown(page(list, 0)).contains("钱七"));
    }

    @Test
    public void whoOwesWhomPagesByTenOpensDealingsAndDeletesContacts() {
        MainActivity main = signIn();
        for (int i = 1; i <= 11; i++) {
            assertEquals(1, record(2, "来客" + i, i * 100 + "", null).getCode());
        }
        assertEquals(1, record(1, "周九", "50", null).getCode());

        click(main, R.id.layout_own_other);
        OwnActivity own = follow(main, OwnActivity.class);
        RecyclerView iOwe = (RecyclerView) page(own, 0).findViewById(R.id.recyclerview);
        // The first load shows ten rows, and 来客11, added last, leads them. Scrolling far down
        // loads the eleventh.
        waitUntil("the first page", () -> rows(iOwe) == 10);
        assertTrue(shown(iOwe.getChildAt(0)).contains("来客11|来往1笔|"));
        iOwe.scrollBy(0, 100000);
        waitUntil("the second page", () -> rows(iOwe) == 11);
        iOwe.scrollBy(0, 100000);
        idle();
        // The trailing "|" keeps "来客1" from matching inside "来客11".
        assertTrue(shown(iOwe).contains("来客1|"));

        click(own, R.id.layout_own_me);
        waitUntil("who owes me", () -> shown(page(own, 1)).contains("周九"));
        assertEquals(1, rows((RecyclerView) page(own, 1).findViewById(R.id.recyclerview)));

        // Back at the top, 来客11 opens its dealings; deleting it from the long-press menu leaves
        // ten rows without it.
        iOwe.scrollToPosition(0);
        idle();
        rowWith(iOwe, "来客11").findViewById(R.id.root).performClick();
        follow(own, DealingsDetailActivity.class);
        menu(rowWith(iOwe, "来客11").findViewById(R.id.root), "删除联系人");
        answer("确定删除");
        waitUntil("the contact deleted", () -> rows(iOwe) == 10);
        assertFalse(shown(iOwe).contains("来客11|"));

        // Entering from the home's own-me entry must start the screen on page 1 with tv_own_me
        // selected.
        click(main, R.id.layout_own_me);
        OwnActivity owesMe = follow(main, OwnActivity.class);
        assertEquals(1, ((ViewPager) owesMe.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(owesMe.findViewById(R.id.tv_own_me).isSelected());
    }

    @Test
    public void homeStatisticsTotalByYearAndByRelation() {
        signIn();
        AccountRecordEditActivity records = open(AccountRecordEditActivity.class);
        // Switches the editor to relation tags and answers the relation picker with 亲戚, id 1.
        click(records, R.id.tv_tag_relation);
        click(records, R.id.layout_relation);
        ReasonEntity kin = new ReasonEntity();
        kin.setId("1");
        kin.setName("亲戚");
        answerFor(records, RelationListActivity.class, new Intent().putExtra("data", kin));
        date(records, "2022-03-01");
        addRecord(records, "张三", "600");
        // layout_check_send turns the later saves into gifts given. The data is 600 received from
        // 张三 in 2022, 200 given to 李四 in 2022 and 300 given to 张三 in 2023.
        click(records, R.id.layout_check_send);
        date(records, "2022-08-01");
        addRecord(records, "李四", "200");
        date(records, "2023-05-01");
        addRecord(records, "张三", "300");

        // the home tab as the app opens next (replies to the editor's reload events may cross)
        MainActivity main = open(MainActivity.class);
        RecyclerView years = (RecyclerView) main.findViewById(R.id.viewpager).findViewById(R.id.recyclerview);
        // 2023 has 0 received and 300 given, a difference of 300. 2022 has 600 received and 200
        // given, a difference of 400.
        waitUntil("the years", () -> shown(years).contains("2023|收送差: 300.00|收礼|0.00|0笔|送礼|300.00|1笔|"));
        assertEquals(2, rows(years));
        // The 2022 row may not be laid out, so the list scrolls to it before its text is read.
        years.scrollToPosition(1);
        idle();
        assertTrue(shown(years).contains("2022|收送差: 400.00|收礼|600.00|1笔|送礼|200.00|1笔|"));
        // The home totals are 200 + 300 = 500 given and 600 received.
        waitUntil("the home totals", () -> "500.00".equals(text(main, R.id.tv_total_send)));
        assertEquals("600.00", text(main, R.id.tv_total_receive));
        rowWith(years, "2022").performClick();
        follow(main, AccountRecordListActivity.class);

        click(main, R.id.iv_statics);
        StatisticsActivity statistics = follow(main, StatisticsActivity.class);
        waitUntil("the chart by year", () -> !bars(page(statistics, 0)).isEmpty());
        // By year the bars read given/received, newest first. By relation, 张三's 300 given and 600
        // received fall under 亲戚, and 李四's 200 given falls under 未设置.
        assertEquals("2023 300/0;2022 200/600;", bars(page(statistics, 0)));
        assertEquals("500", text(statistics, R.id.tv_total_send));
        assertEquals("600", text(statistics, R.id.tv_total_receive));
        click(statistics, R.id.tv_relation);
        waitUntil("the chart by relation", () -> !bars(page(statistics, 1)).isEmpty());
        assertEquals("亲戚 300/600;未设置 200/0;", bars(page(statistics, 1)));
    }

    /** The home pages show when the home view is made after the main screen is up, and made anew. */
    @Test
    public void homePagesShowInALaterOrRebuiltView() {
        signIn();
        // One dated gift, so the rebuilt home can be checked for its 2022 row.
        assertEquals(1, record(2, "张三", "600", null, "2022-03-01").getCode());
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("tag", MainActivity.TAG_BOOK));
        click(main, R.id.layout_home);
        // the earlier home screen, which no tab opens now, added as the main screen adds a tab
        FragmentManager screens = main.getSupportFragmentManager();
        HomeFragment earlier = new HomeFragment();
        // The older HomeFragment is added to the container the tabs use. Each home is then
        // detached and reattached so that its view is rebuilt, and the new pager must hold as many
        // children as its adapter has pages.
        screens.beginTransaction().add(R.id.container_layout, earlier).commit();
        for (Fragment home : new Fragment[]{fragment(main, HomeFragment3.class), earlier}) {
            // the view destroyed and made again while the fragment lives on
            screens.beginTransaction().detach(home).commit();
            screens.beginTransaction().attach(home).commit();
            idle();
            ViewPager pager = home.getView().findViewById(R.id.viewpager);
            waitUntil("the pages in the new pager", () -> pager.getChildCount() == pager.getAdapter().getCount());
        }
        // The years list must still fill in after the rebuild.
        View years = fragment(main, HomeFragment3.class).getView().findViewById(R.id.recyclerview);
        waitUntil("the years", () -> shown(years).contains("2022|"));
    }

    /** Adds a debt through the list's add button and the editor. */
    private void addDebt(BorrowRecordList2Activity list, String name, String money, String kind) {
        click(list, R.id.iv_right);
        BorrowRecordEditActivity edit = follow(list, BorrowRecordEditActivity.class);
        // The type is picked by its label from the editor's type dialog.
        click(edit, R.id.layout_type);
        choose(kind);
        type(edit, R.id.tv_name, name);
        type(edit, R.id.tv_money, money);
        click(edit, R.id.tv_ok);
        // Polls page 0, the owing page, where a new unpaid debt appears.
        waitUntil("the debt in the list", () -> shown(page(list, 0)).contains(name));
    }

    /** Saves a gift record from the editor, which stays open for the next one. */
    private static void addRecord(AccountRecordEditActivity editor, String name, String money) {
        type(editor, R.id.tv_name, name);
        type(editor, R.id.tv_money, money);
        click(editor, R.id.tv_save);
        // After a save the editor stays open and clears the name; the empty name is the sign that
        // the save finished.
        waitUntil("the record saved", () -> text(editor, R.id.tv_name).isEmpty());
    }

    /** Picks the day in the editor's date screen. */
    private static void date(Activity editor, String day) {
        click(editor, R.id.layout_time);
        // The time screen answers with the day as seconds from TimeUtil.getTimestamp under the
        // extra "second". The editor must show the same day text at once.
        answerFor(editor, SelectTimeActivity.class, new Intent().putExtra("second", TimeUtil.getTimestamp(day)));
        assertEquals(day, text(editor, R.id.tv_time));
    }

    /** Each group of the bar chart: its label, then given/received. */
    private static String bars(View page) {
        HorizontalBarChart chart = (HorizontalBarChart) page.findViewById(R.id.hbar);
        StringBuilder out = new StringBuilder();
        // With no chart data yet the result is an empty string, which the callers wait past.
        if (chart.getData() == null) {
            return "";
        }
        // Data set 0 holds the amounts given and set 1 those received, paired by entry index.
        IBarDataSet give = chart.getData().getDataSetByIndex(0);
        IBarDataSet receive = chart.getData().getDataSetByIndex(1);
        for (int i = 0; i < give.getEntryCount(); i++) {
            // Group i's label is asked of the axis formatter at x = i + 0.5. Amounts are cut to
            // whole numbers, so 300.0 reads as 300.
            out.append(chart.getXAxis().getValueFormatter().getFormattedValue(i + 0.5f)).append(' ')
                    .append((long) give.getEntryForIndex(i).getY()).append('/')
                    .append((long) receive.getEntryForIndex(i).getY()).append(';');
        }
        return out.toString();
    }

    private static int rows(RecyclerView list) {
        // Counts items through getAdapterItemCount rather than laid-out children, so rows off
        // screen count too.
        return ((BaseRecyclerAdapter) list.getAdapter()).getAdapterItemCount();
    }

    /** Adds a repayment from the debt's detail, as the user does with its add button. */
    private void repay(BorrowDetailActivity detail, String money) {
        click(detail, R.id.tv_add);
        BorrowHistoryEditActivity history = follow(detail, BorrowHistoryEditActivity.class);
        type(history, R.id.tv_money, money);
        click(history, R.id.tv_ok);
        // Waiting for the repayment editor to finish keeps the next repay or check from starting
        // before the save.
        waitUntil("the repayment saved", history::isFinishing);
    }

    /** The view of a pager's page, as FragmentPagerAdapter tags it. */
    private static View page(FragmentActivity activity, int index) {
        // FragmentPagerAdapter tags a page fragment "android:switcher:<pager id>:<index>". A page
        // that was never created gives a null fragment, and getView then throws.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index).getView();
    }

    /** Every text shown in the tree, joined by "|". */
    private static String shown(View view) {
        StringBuilder out = new StringBuilder();
        // Each text is followed by "|", so a search for "name|" matches a text that ends there.
        for (String text : texts(view)) {
            out.append(text).append('|');
        }
        return out.toString();
    }

    /** Taps the button of the dialog shown last, once it shows (some ask the server first). */
    private static void answer(String button) {
        // Some dialogs appear only after a server reply, so the button's text is awaited before
        // the click.
        waitUntil("the dialog", () -> dialogShows(button));
        clickText(ShadowDialog.getLatestDialog(), button);
    }

    /** Picks an item of the list dialog (SelectDialog) shown last. */
    private static void choose(String item) {
        // Takes the first ListView in the dialog's window and compares items with equals, so the
        // adapter items must be the label strings; the match is then picked by index.
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i))) {
                choose(i);
                return;
            }
        }
        // Fails the test when no item has that label, instead of picking nothing.
        throw new AssertionError("no item " + item);
    }
}
