/*
 * Drives the book, relation and reason screens as a freshly signed-in user and checks what they
 * show once the server has answered. Each test signs in through AppTest, then either taps through
 * the screens or seeds data with the app's own client (record, editBook), and polls the main
 * looper with waitUntil until the asynchronous answers reach the views. The private steps chain
 * screens together: follow takes the activity the app started, and resume brings a list back to
 * the front before its rows are checked again. The view finders scroll a RecyclerView item by item
 * because only bound positions have views to read.
 */
package com.zalrovia.renqingzb;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrovia.renqingzb.activity.AccountRecordListActivity;
import com.zalrovia.renqingzb.activity.BookEditActivity;
import com.zalrovia.renqingzb.activity.BookListActivity;
import com.zalrovia.renqingzb.activity.MainActivity;
import com.zalrovia.renqingzb.activity.ReasonEditActivity;
import com.zalrovia.renqingzb.activity.ReasonListActivity;
import com.zalrovia.renqingzb.activity.RelationEditActivity;
import com.zalrovia.renqingzb.activity.RelationListActivity;
import com.zalrovia.renqingzb.activity.SettingActivity;
import com.zalrovia.renqingzb.entity.BookEntity;
import com.zalrovia.renqingzb.fragment.BookFragment;
import com.zalrovia.renqingzb.fragment.BookItemFragment;
import com.zalrovia.renqingzb.fragment.MineFragment;
import com.zalrovia.renqingzb.utils.TimeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: books, relations and reasons. */
public class BooksTest extends AppTest {

    @Test
    public void addEditOpenAndDeleteABook() {
        // A new phone means a new user, who starts with only the default received book 其他收礼, so
        // the book count below reads 1 and reads 2 after one is added.
        MainActivity main = signIn();
        click(main, R.id.layout_book);
        BookFragment books = fragment(main, BookFragment.class);
        // The grid is found by the "type" argument of BookFragment's child fragment, not by its
        // position.
        RecyclerView received = grid(books, BookItemFragment.TYPE_RECEIVE);
        waitUntil("the received grid", () -> tile(received, "其他收礼") != null);
        assertEquals("收礼总计", text(books, R.id.tv_title_total));
        assertEquals("1", text(books, R.id.tv_book_num));

        // add: the tile opens the editor, the reason comes from the picker
        received.getChildAt(0).findViewById(R.id.layout_add).performClick();
        BookEditActivity add = follow(main, BookEditActivity.class);
        type(add, R.id.tv_name, "婚宴");
        assertEquals("收礼礼簿", text(add, R.id.tv_type));
        pickReason(add, "婚礼");
        click(add, R.id.tv_ok);
        // Saving is asynchronous, so the test waits for both the editor to finish and the new tile
        // to appear.
        waitUntil("the saved book", () -> add.isFinishing() && tile(received, "婚宴") != null);
        assertEquals("2", text(books, R.id.tv_book_num));

        // a gift received in it; saving the book again brings its count and money
        assertEquals(1, record(2, "李四", "500", bookId("婚宴")).getCode());
        // The editor loads the book's details asynchronously, so the test waits for the reason
        // field before checking the name.
        BookEditActivity edit = editBook(main, received, "婚宴");
        waitUntil("the book's details", () -> "婚礼".equals(text(edit, R.id.tv_reason)));
        assertEquals("婚宴", text(edit, R.id.tv_name));
        click(edit, R.id.tv_ok);
        // Saving the unchanged book again is the step after which the header totals must show the
        // one record of 500.
        waitUntil("the new totals", () -> edit.isFinishing() && "1笔".equals(text(books, R.id.tv_total_num)));
        assertEquals("500.00", text(books, R.id.tv_total_money));
        waitUntil("the book's count", () -> "共1笔".equals(((TextView) tile(received, "婚宴").findViewById(R.id.tv_nums)).getText().toString()));

        // a tap opens its records
        tile(received, "婚宴").performClick();
        AccountRecordListActivity records = follow(main, AccountRecordListActivity.class);
        // The record list receives the tapped book as the serializable "book" extra.
        assertEquals("婚宴", ((BookEntity) records.getIntent().getSerializableExtra("book")).getName());

        // delete, with its records: the totals go back to none
        BookEditActivity delete = editBook(main, received, "婚宴");
        // iv_right is the delete button; its confirm dialog is answered with 确定删除.
        click(delete, R.id.iv_right);
        clickText(ShadowDialog.getLatestDialog(), "确定删除");
        waitUntil("the book gone", () -> delete.isFinishing() && tile(received, "婚宴") == null);
        // The book's records go with it, so the total falls from 1笔 back to 0笔 and the book count
        // returns to the default 1.
        waitUntil("the totals", () -> "0笔".equals(text(books, R.id.tv_total_num)));
        assertEquals("1", text(books, R.id.tv_book_num));
    }

    @Test
    public void aBookShowsOnlyItsOwnRecordsInTimeOrderToo() {
        // One received gift goes into 婚宴 and a second one, with no book, goes into the default
        // book. The book's list must count only the first: 1笔 and 500.00, not 600.
        MainActivity main = signIn();
        Map<String, Object> book = new HashMap<>();
        book.put("name", "婚宴");
        book.put("date", TimeUtil.getTimestamp("2024-05-01"));
        book.put("type", 2);
        ok(service().editBook(book));
        assertEquals(1, record(2, "李四", "500", bookId("婚宴")).getCode());
        assertEquals(1, record(2, "王五", "100", null).getCode());
        click(main, R.id.layout_book);
        RecyclerView received = grid(fragment(main, BookFragment.class), BookItemFragment.TYPE_RECEIVE);
        waitUntil("the book", () -> tile(received, "婚宴") != null);
        tile(received, "婚宴").performClick();
        AccountRecordListActivity records = follow(main, AccountRecordListActivity.class);
        waitUntil("the book's contacts", () -> "收礼(1笔)".equals(text(records, R.id.tv_num_receive)));

        // tv_rank_name toggles the ordering, and its label reads 按时间 once time order is on; the
        // count and money must stay the same.
        click(records, R.id.tv_rank_name);
        waitUntil("time order", () -> "按时间".equals(text(records, R.id.tv_rank_name)));
        assertEquals("收礼(1笔)", text(records, R.id.tv_num_receive));
        assertEquals("500.00", text(records, R.id.tv_money_receive));
    }

    @Test
    public void otherBooksOnlyEmptyAndStay() {
        // One gift on each side lands in the default books, so the received header total reads 1笔,
        // not 2.
        MainActivity main = signIn();
        assertEquals(1, record(2, "李四", "300", null).getCode());
        assertEquals(1, record(1, "李四", "200", null).getCode());
        click(main, R.id.layout_book);
        BookFragment books = fragment(main, BookFragment.class);
        RecyclerView received = grid(books, BookItemFragment.TYPE_RECEIVE);
        RecyclerView sent = grid(books, BookItemFragment.TYPE_SEND);
        waitUntil("the grids", () -> tile(received, "其他收礼") != null && tile(sent, "其他送礼") != null);
        assertEquals("1笔", text(books, R.id.tv_total_num));

        // the only choice is to empty it; the book stays, the other side keeps its gift
        tile(received, "其他收礼").performLongClick();
        // menu() returns the offered choices and clicks the first one. A default book must offer
        // only 清空记录.
        assertEquals("清空记录", menu());
        clickText(ShadowDialog.getLatestDialog(), "确定清空");
        waitUntil("the emptied book", () -> "记录已全部清空".equals(ShadowToast.getTextOfLatestToast())
                && "共0笔".equals(((TextView) tile(received, "其他收礼").findViewById(R.id.tv_nums)).getText().toString()));
        waitUntil("the totals", () -> "0笔".equals(text(books, R.id.tv_total_num)));
        // Clearing the received book leaves the sent book's record untouched.
        assertEquals("共1笔", ((TextView) tile(sent, "其他送礼").findViewById(R.id.tv_nums)).getText().toString());

        // an empty one offers nothing
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tile(received, "其他收礼").performLongClick();
        idle();
        assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // nor can the list of books open them for editing
        click(main, R.id.layout_me);
        fragment(main, MineFragment.class).getView().findViewById(R.id.tv_book).performClick();
        BookListActivity list = follow(main, BookListActivity.class);
        waitUntil("the list of books", () -> row(list, "其他送礼") != null);
        row(list, "其他收礼").performClick();
        assertEquals("系统默认收礼礼簿不能编辑", ShadowToast.getTextOfLatestToast());
        row(list, "其他送礼").performClick();
        assertEquals("系统默认送礼礼簿不能编辑", ShadowToast.getTextOfLatestToast());
        // Tapping a default book only shows a toast; it must not start an edit screen.
        assertNoScreen(list);
    }

    @Test
    public void addRenameAndDeleteARelation() {
        MainActivity main = signIn();
        click(main, R.id.layout_me);
        fragment(main, MineFragment.class).getView().findViewById(R.id.tv_relation).performClick();
        RelationListActivity list = follow(main, RelationListActivity.class);
        waitUntil("the relations", () -> row(list, "亲戚") != null);

        // bar_commit_btn on the relation list opens the editor for a new relation.
        click(list, R.id.bar_commit_btn);
        RelationEditActivity add = follow(list, RelationEditActivity.class);
        type(add, R.id.tv_name, "表亲");
        click(add, R.id.tv_ok);
        waitUntil("the new relation", () -> add.isFinishing());
        // The list is paused and resumed, as when the finished editor uncovers it, before the new
        // row is awaited.
        resume(list);
        waitUntil("the list again", () -> row(list, "表亲") != null);

        rename(list, RelationEditActivity.class, "表亲", "表兄弟");
        // 邻居 must remain after the delete, so the check also covers removing more than the one
        // row.
        delete(list, RelationEditActivity.class, "表兄弟", "邻居");
    }

    @Test
    public void addAReasonInThePickerThenRenameAndDeleteItInSettings() {
        MainActivity main = signIn();
        // The book editor opens on its own here; its reason row starts ReasonListActivity as a
        // picker.
        BookEditActivity book = open(BookEditActivity.class);
        click(book, R.id.layout_reason);
        ReasonListActivity picker = follow(book, ReasonListActivity.class);
        waitUntil("the reasons", () -> row(picker, "婚礼") != null);
        click(picker, R.id.bar_commit_btn);
        ReasonEditActivity add = follow(picker, ReasonEditActivity.class);
        assertEquals("添加事由", text(add, R.id.bar_title_tv));
        type(add, R.id.tv_name, "谢师宴");
        click(add, R.id.tv_ok);
        waitUntil("the new reason", () -> add.isFinishing());
        resume(picker);
        waitUntil("the picker again", () -> row(picker, "谢师宴") != null);
        row(picker, "谢师宴").performClick();
        // Tapping a row in picker mode finishes the picker with a result, and returnResult
        // delivers that result to the book editor.
        returnResult(book, picker);
        assertEquals("谢师宴", text(book, R.id.tv_reason));

        click(main, R.id.layout_me);
        click(main, R.id.tv_setting);
        SettingActivity setting = follow(main, SettingActivity.class);
        click(setting, R.id.layout_reason);
        ReasonListActivity list = follow(setting, ReasonListActivity.class);
        waitUntil("the reasons", () -> row(list, "谢师宴") != null);
        rename(list, ReasonEditActivity.class, "谢师宴", "谢师酒");
        // The same ReasonListActivity is reached from the settings this time, where tapping a row
        // opens the reason editor.
        delete(list, ReasonEditActivity.class, "谢师酒", "其他");
    }

    @Test
    public void builtInRelationsAndReasonsAreNotEdited() {
        signIn();
        RelationListActivity relations = open(RelationListActivity.class);
        waitUntil("the relations", () -> row(relations, "亲戚") != null);
        row(relations, "亲戚").performClick();
        assertEquals("默认项不能编辑哦~", ShadowToast.getTextOfLatestToast());
        assertNoScreen(relations);

        ReasonListActivity reasons = open(ReasonListActivity.class);
        waitUntil("the reasons", () -> row(reasons, "婚礼") != null);
        // Both toasts read the same text, so resetting them keeps the second assertion from
        // passing on the first toast.
        ShadowToast.reset();
        row(reasons, "婚礼").performClick();
        assertEquals("默认项不能编辑哦~", ShadowToast.getTextOfLatestToast());
        assertNoScreen(reasons);
    }

    // ------------------------------------------------------------------ steps

    /** Picks a reason in the book editor through the reason list, as the user does. */
    private void pickReason(BookEditActivity editor, String name) {
        // Waits for the picker's rows because the reasons arrive from the server after the screen
        // opens.
        click(editor, R.id.layout_reason);
        ReasonListActivity picker = follow(editor, ReasonListActivity.class);
        waitUntil("the reasons", () -> row(picker, name) != null);
        row(picker, name).performClick();
        returnResult(editor, picker);
        assertEquals(name, text(editor, R.id.tv_reason));
    }

    /** Renames the item of the list on the edit screen its row opens. */
    private void rename(Activity list, Class<? extends Activity> editor, String name, String newName) {
        row(list, name).performClick();
        Activity edit = follow(list, editor);
        assertEquals(name, text(edit, R.id.tv_name));
        type(edit, R.id.tv_name, newName);
        click(edit, R.id.tv_ok);
        waitUntil("the renamed " + name, () -> edit.isFinishing());
        resume(list);
        // The wait requires the new name to be present and the old one gone, so a list that still
        // shows the old data cannot pass.
        waitUntil("the list again", () -> row(list, newName) != null && row(list, name) == null);
    }

    /** Deletes the item of the list on the edit screen its row opens; the other item stays. */
    private void delete(Activity list, Class<? extends Activity> editor, String name, String stays) {
        row(list, name).performClick();
        Activity delete = follow(list, editor);
        click(delete, R.id.iv_right);
        // The delete confirm button here reads 确定, unlike the book editor's 确定删除.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitUntil("the deleted " + name, () -> delete.isFinishing());
        resume(list);
        waitUntil("the list again", () -> row(list, name) == null && row(list, stays) != null);
    }

    /** Long-presses a book tile and chooses "编辑" in its menu. */
    private BookEditActivity editBook(MainActivity main, RecyclerView grid, String name) {
        tile(grid, name).performLongClick();
        // The first choice, 编辑, is clicked by menu(), which starts the book editor; its title 编辑礼簿
        // tells it apart from the add mode.
        assertEquals("编辑|删除", menu());
        BookEditActivity edit = follow(main, BookEditActivity.class);
        assertEquals("编辑礼簿", text(edit, R.id.bar_title_tv));
        return edit;
    }

    /** The choices of the menu now shown, "|" between them; the first is chosen. */
    private static String menu() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu", popup);
        assertTrue(popup.isShowing());
        ViewGroup items = (ViewGroup) popup.getContentView();
        TextView first = (TextView) items.getChildAt(0);
        String choices = "";
        for (int i = 0; i < items.getChildCount(); i++) {
            // Each label is trimmed and joined with "|". For items 编辑 and 删除 the result is
            // "编辑|删除"; for a single item there is no separator.
            choices += (i == 0 ? "" : "|") + ((TextView) items.getChildAt(i)).getText().toString().trim();
        }
        // Clicking the first item comes after the texts are read, since the click may close the
        // popup.
        first.performClick();
        idle();
        return choices;
    }

    private static String bookId(String name) {
        // An empty parameter map asks for the whole book list; a missing name fails the test
        // instead of returning null.
        List<BookEntity> list = ok(service().getBookList(new HashMap<>()));
        for (BookEntity b : list) if (name.equals(b.getName())) return b.getId();
        throw new AssertionError("no book " + name);
    }

    // ------------------------------------------------------------------ finding views

    /** No screen of the app was started (the system's permission requests aside). */
    private static void assertNoScreen(Activity from) {
        // This drains every queued started intent. Intents without a component are the system's
        // permission requests and are allowed; any intent naming a screen fails.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertNull("started " + next, next.getComponent());
        }
    }

    /** The grid of received (TYPE_RECEIVE) or sent books. */
    private static RecyclerView grid(BookFragment books, int type) {
        for (Fragment f : books.getChildFragmentManager().getFragments()) {
            // The grid is the child fragment's own RecyclerView, found under its root view.
            if (f.getArguments().getInt("type") == type) return f.getView().findViewById(R.id.recyclerview);
        }
        throw new AssertionError("no grid " + type);
    }

    private static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    /** The item of the list whose name (tv_name) is that, scrolled into view, or null. */
    private static View tile(RecyclerView list, String name) {
        // Before the data arrives the adapter may be unset; returning null lets waitUntil keep
        // polling.
        if (list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only laid-out positions have holders, so each position is scrolled to and the looper
            // is idled before its holder is read; a position still unbound is skipped.
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView tv = holder == null ? null : holder.itemView.findViewById(R.id.tv_name);
            if (tv != null && name.equals(tv.getText().toString())) return holder.itemView;
        }
        return null;
    }

    private static View row(Activity list, String name) {
        // Every list screen here keeps its rows in a RecyclerView with the id recyclerview, so row
        // reuses the tile search.
        return tile((RecyclerView) list.findViewById(R.id.recyclerview), name);
    }
}
