/*
 * Drives the reminder, VIP and order screens through Robolectric against the app's test server,
 * signing in a fresh user for each case. TestVip.grant and TestVip.end switch membership on the
 * server for the signed-in phone, and the cases check how each screen behaves for members and
 * non-members. Editors are reached with follow, and results from pickers are carried back with
 * returnResult or answerFor. Lists are re-read after resume, because a closed editor updates its
 * list only when the list is resumed. The helpers rows and vipHeader read whatever children the
 * RecyclerView shows at the moment, so the waitUntil checks built on them repeat until loading
 * ends.
 */
package com.zalrovia.renqingzb;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrovia.renqingzb.activity.MainActivity;
import com.zalrovia.renqingzb.activity.OrderListActivity;
import com.zalrovia.renqingzb.activity.ReasonListActivity;
import com.zalrovia.renqingzb.activity.RemindEditActivity;
import com.zalrovia.renqingzb.activity.RemindListActivity;
import com.zalrovia.renqingzb.activity.RemindTimesActivity;
import com.zalrovia.renqingzb.activity.SelectTimeActivity;
import com.zalrovia.renqingzb.activity.Vip2Activity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appserver.TestVip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 15: reminders, VIP and orders. */
public class RemindVipTest extends AppTest {
    /**
     * Shared by the three places in remindersRefuseAUserWhoIsNotVip where the non-member refusal
     * appears.
     */
    private static final String VIP_TIP = "该功能需要购买vip才能使用哦~";

    @Test
    public void vipUserAddsEditsAndDeletesAReminder() {
        MainActivity main = signIn();
        // Membership is granted before the list opens, because a non-member gets the VIP dialog on
        // the list itself.
        TestVip.grant(server, phone);
        click(main, R.id.iv_remind);
        RemindListActivity list = follow(main, RemindListActivity.class);
        click(list, R.id.iv_right);
        RemindEditActivity edit = follow(list, RemindEditActivity.class);

        type(edit, R.id.tv_content, "张三婚礼");
        click(edit, R.id.layout_reason);
        ReasonListActivity reasons = follow(edit, ReasonListActivity.class);
        // Waits until more than one reason row has loaded before picking 婚礼.
        waitUntil("the reasons", () -> rows(reasons).size() > 1);
        rowWith(reasons.findViewById(R.id.recyclerview), "婚礼").performClick();
        returnResult(edit, reasons);
        click(edit, R.id.layout_times);
        RemindTimesActivity times = follow(edit, RemindTimesActivity.class);
        // Members are offered four times, and a pick toggles that row.
        waitUntil("the times", () -> rows(times).size() == 4);
        rowWith(times.findViewById(R.id.recyclerview), "当天").performClick();
        rowWith(times.findViewById(R.id.recyclerview), "提前1天").performClick();
        click(times, R.id.bar_commit_btn);
        returnResult(edit, times);
        type(edit, R.id.tv_remarks, "带红包");
        click(edit, R.id.tv_ok);
        // A successful save closes the editor.
        waitUntil("the save", edit::isFinishing);

        resume(list);
        waitUntil("the new reminder", () -> rows(list).size() == 1);
        View row = rows(list).get(0);
        assertEquals("张三婚礼", text(row, R.id.tv_content));
        // The two picked times come back joined by a comma, in the order they were clicked.
        assertEquals("当天,提前1天", text(row, R.id.tv_times));
        assertEquals("带红包", text(row, R.id.tv_remarks));

        row.performClick();
        idle();
        RemindEditActivity again = follow(list, RemindEditActivity.class);
        // Tapping a row opens the editor in edit mode, with the title 编辑提醒 and the reason and
        // times already filled in.
        assertEquals("编辑提醒", text(again, R.id.bar_title_tv));
        assertEquals("婚礼", text(again, R.id.tv_reason));
        assertEquals("当天,提前1天", text(again, R.id.tv_times));
        type(again, R.id.tv_content, "张三婚宴");
        click(again, R.id.tv_ok);
        waitUntil("the edit", again::isFinishing);
        resume(list);
        waitUntil("the edited reminder", () -> "张三婚宴".equals(text(rows(list).get(0), R.id.tv_content)));

        // Removes the row by choosing 删除 from its menu, then confirming with 确定 in the dialog.
        menu(rows(list).get(0), "删除");
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitUntil("the delete", () -> rows(list).isEmpty());
    }

    @Test
    public void remindersRefuseAUserWhoIsNotVip() {
        signIn();
        open(RemindListActivity.class);
        waitUntil("the VIP dialog on the list", () -> dialogShows(VIP_TIP));
        // 暂不 only dismisses the dialog, which lets the test go on to the editor.
        clickText(ShadowDialog.getLatestDialog(), "暂不");

        // The editor is opened directly, so the times screen does its own membership check.
        RemindEditActivity edit = open(RemindEditActivity.class);
        click(edit, R.id.layout_times);
        RemindTimesActivity times = follow(edit, RemindTimesActivity.class);
        waitUntil("the VIP dialog on the times", () -> dialogShows(VIP_TIP));
        // A non-member gets the dialog and no time rows at all.
        assertTrue(rows(times).isEmpty());
        clickText(ShadowDialog.getLatestDialog(), "现在购买");
        assertTrue(opened(times, Vip2Activity.class));

        // a VIP gets the times; a membership ending before save meets the refusal there
        TestVip.grant(server, phone);
        click(edit, R.id.layout_times);
        RemindTimesActivity vipTimes = follow(edit, RemindTimesActivity.class);
        waitUntil("the times for a VIP", () -> rows(vipTimes).size() == 4);
        rowWith(vipTimes.findViewById(R.id.recyclerview), "提前3天").performClick();
        click(vipTimes, R.id.bar_commit_btn);
        returnResult(edit, vipTimes);
        type(edit, R.id.tv_content, "乔迁");
        // The form is complete once content and a time are set, and save is enabled before
        // membership ends.
        assertTrue(edit.findViewById(R.id.tv_ok).isEnabled());
        // Membership ends on the server after the form is filled, so the refusal only comes from
        // the check made at save, and the editor stays open.
        TestVip.end(server, phone);
        click(edit, R.id.tv_ok);
        waitUntil("the VIP dialog on save", () -> dialogShows(VIP_TIP));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void anExpiredReminderCannotBeEdited() {
        signIn();
        TestVip.grant(server, phone);
        RemindListActivity list = open(RemindListActivity.class);
        click(list, R.id.iv_right);
        RemindEditActivity edit = follow(list, RemindEditActivity.class);
        type(edit, R.id.tv_content, "满月酒");
        // Epoch seconds for this moment minus 86400, one day earlier; for example, a clock of
        // 1000000 seconds gives "913600".
        String yesterday = String.valueOf(System.currentTimeMillis() / 1000 - 86400);
        click(edit, R.id.layout_time);
        // The time picker's result is supplied directly, as seconds plus an empty lunar date,
        // instead of driving the picker.
        answerFor(edit, SelectTimeActivity.class, new Intent().putExtra("second", yesterday).putExtra("lunar", ""));
        click(edit, R.id.layout_times);
        RemindTimesActivity times = follow(edit, RemindTimesActivity.class);
        waitUntil("the times", () -> rows(times).size() == 4);
        rowWith(times.findViewById(R.id.recyclerview), "当天").performClick();
        click(times, R.id.bar_commit_btn);
        returnResult(edit, times);
        click(edit, R.id.tv_ok);
        waitUntil("the save", edit::isFinishing);

        resume(list);
        waitUntil("the expired reminder", () -> rows(list).size() == 1);
        View row = rows(list).get(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_outdate).getVisibility());
        // An expired reminder shows the outdated label in place of the day count.
        assertEquals(View.GONE, row.findViewById(R.id.tv_days).getVisibility());

        row.performClick();
        idle();
        RemindEditActivity again = follow(list, RemindEditActivity.class);
        type(again, R.id.tv_content, "满月宴");
        click(again, R.id.tv_ok);
        // Saving an expired reminder is refused with a toast and the editor stays open, so the
        // list below still shows the old content 满月酒.
        assertEquals("已过期的提醒不能编辑", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        resume(list);
        waitUntil("the list again", () -> rows(list).size() == 1);
        assertEquals("满月酒", text(rows(list).get(0), R.id.tv_content));
    }

    @Test
    public void buyingByAliPayMakesAnOrderButLeavesTheUserNotVip() {
        MainActivity main = signIn();
        MineFragment mine = mineTab(main);
        mine.getView().findViewById(R.id.tv_vip).performClick();
        idle();
        Vip2Activity vip = follow(main, Vip2Activity.class);
        waitUntil("the VIP header", () -> vipHeader(vip) != null);
        assertEquals("30元开通", text(vipHeader(vip), R.id.tv_open));
        // For a non-member the header shows the 30-yuan open area.
        assertEquals(View.VISIBLE, vipHeader(vip).findViewById(R.id.layout_open).getVisibility());

        vipHeader(vip).findViewById(R.id.layout_open).performClick();
        idle();
        assertTrue(dialogShows("只需支付30元即可成为会员.一次购买,长期使用人情账簿所有功能.是否购买?"));
        clickText(ShadowDialog.getLatestDialog(), "确定购买");
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(texts(pay).contains("确认支付 30 元"));
        // AliPay is the preselected way to pay in the confirmation dialog.
        assertTrue(pay.findViewById(R.id.iv_alipay_check).isSelected());
        pay.findViewById(R.id.tv_pay).performClick();
        // The AliPay attempt ends without payment, reported as a toast beginning 支付未完成.
        waitUntil("the AliPay answer", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("支付未完成"));

        assertFalse(SpConstant.isVip());
        // Neither local membership flag is set, and reopening the VIP screen still offers the
        // purchase.
        assertFalse(SpConstant.isPayVip());
        Vip2Activity again = open(Vip2Activity.class);
        waitUntil("the header again", () -> vipHeader(again) != null);
        assertEquals("30元开通", text(vipHeader(again), R.id.tv_open));
    }

    @Test
    public void ordersListTheUnpaidWeChatOrderAndCopyItsNumber() {
        signIn();
        Vip2Activity vip = open(Vip2Activity.class);
        waitUntil("the VIP header", () -> vipHeader(vip) != null);
        vipHeader(vip).findViewById(R.id.layout_open).performClick();
        idle();
        clickText(ShadowDialog.getLatestDialog(), "确定购买");
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.layout_wechat).performClick();
        // Tapping the WeChat row moves the selection there from AliPay.
        assertTrue(pay.findViewById(R.id.iv_wechat_check).isSelected());
        pay.findViewById(R.id.tv_pay).performClick();
        // the real WeChat SDK finds no WeChat here and sends nothing; the order stays unpaid
        waitUntil("the WeChat order", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(SpConstant.isVip());

        click(vip, R.id.tv_record);
        OrderListActivity orders = follow(vip, OrderListActivity.class);
        waitUntil("the orders", () -> rows(orders).size() == 1);
        View row = rows(orders).get(0);
        assertEquals("会员永久", text(row, R.id.tv_title));
        // An unpaid order shows 未支付 where the purchase time would be.
        assertEquals("购买时间：未支付", text(row, R.id.tv_pay_time));
        assertEquals("支付金额：30元", text(row, R.id.tv_pay_money));
        assertEquals("支付方式：微信", text(row, R.id.tv_pay_type));
        assertEquals(View.GONE, row.findViewById(R.id.tv_free).getVisibility());
        // Holds the shown text together with its 订单编号： prefix.
        String number = text(row, R.id.tv_order_no);
        assertTrue(number.startsWith("订单编号："));
        row.findViewById(R.id.tv_order_no).performLongClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // A long press copies the order number's full shown text, prefix included, to the
        // clipboard.
        assertEquals(number, clip.getText().toString());
    }

    @Test
    public void aVipUserSeesTheEndDateAndCannotBuyAgain() {
        MainActivity main = signIn();
        TestVip.grant(server, phone);
        MineFragment mine = mineTab(main);
        // The Me tab shows 永久 once the member data arrives, and the local store then reports
        // membership with 永久 as the end time.
        waitUntil("the end date", () -> "永久".equals(text(mine.getView(), R.id.tv_vip_time)));
        assertTrue(SpConstant.isVip());
        assertEquals("永久", SpConstant.getVipEndTime());

        Vip2Activity vip = open(Vip2Activity.class);
        waitUntil("the VIP header", () -> vipHeader(vip) != null);
        View header = vipHeader(vip);
        assertEquals("永久", text(header, R.id.tv_vip_time));
        // The card number reads "NO. " followed by digits, for example "NO. 42".
        assertTrue(text(header, R.id.tv_card_no).matches("NO\\. \\d+"));
        // The open area is hidden for a member, so the purchase cannot be started from the header.
        assertEquals(View.GONE, header.findViewById(R.id.layout_open).getVisibility());
        // what the open area would do: the repeat buy is blocked (buy_state_and 1)
        vip.buyOnce();
        idle();
        assertTrue(dialogShows("您已是永久会员"));
    }

    // ------------------------------------------------------------------ helpers

    private static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        List<View> rows = new ArrayList<>();
        // an empty list is hidden behind the empty view
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * The header is the first row, and it stays null until the list has loaded, which lets
     * waitUntil use it.
     */
    private static View vipHeader(Vip2Activity vip) {
        List<View> rows = rows(vip);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Switches to the Me tab first, so the MineFragment it returns is the one that is showing.
     */
    private MineFragment mineTab(MainActivity main) {
        click(main, R.id.layout_me);
        return fragment(main, MineFragment.class);
    }
}
