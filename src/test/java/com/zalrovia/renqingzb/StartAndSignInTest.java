package com.zalrovia.renqingzb;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrovia.renqingzb.activity.AccountRecordEditActivity;
import com.zalrovia.renqingzb.activity.GestureActivity;
import com.zalrovia.renqingzb.activity.GuidePageActivity;
import com.zalrovia.renqingzb.activity.LoginActivity;
import com.zalrovia.renqingzb.activity.LoginPhoneActivity;
import com.zalrovia.renqingzb.activity.MainActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.utils.SPUtils;
import com.zalrovia.renqingzb.widgets.GuideView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import appserver.TestSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: start the app and sign in. */
public class StartAndSignInTest extends AppTest {

    @Test
    public void startShowsTheGuideThenLeadsToLogin() {
        GuidePageActivity guide = open(GuidePageActivity.class);
        View start = guide.findViewById(R.id.btn_start);
        assertEquals(View.GONE, start.getVisibility());

        RecyclerView pages = findPages((ViewGroup) guide.findViewById(R.id.cb));
        assertEquals(3, pages.getAdapter().getItemCount());
        String[] titles = guide.getResources().getStringArray(R.array.guide_title);
        String[] subtitles = guide.getResources().getStringArray(R.array.guide_subtitle);
        View first = pages.getChildAt(0);
        assertEquals(titles[0], ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(subtitles[0], ((TextView) first.findViewById(R.id.tv_subtitle)).getText().toString());
        System.out.println("guide page 1: " + titles[0] + " / " + subtitles[0]);

        LoginActivity login = leaveGuide(guide, LoginActivity.class);
        View last = pages.getLayoutManager().findViewByPosition(2);
        assertEquals(titles[2], ((TextView) last.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(guide.isFinishing());
        System.out.println("guide page 3: " + titles[2] + ", then " + login.getClass().getSimpleName()
                + ": " + text(login, R.id.tv_login_phone));
    }

    @Test
    public void savedTokenStartsMainAndTheGestureGuardChecksFirst() {
        signIn();
        MainActivity main = leaveGuide(open(GuidePageActivity.class), MainActivity.class);
        assertFalse(main.isFinishing());

        // GestureActivity saves this when the user sets a pattern
        SPUtils.put(main, "key_gesture", true);
        GestureActivity check = leaveGuide(open(GuidePageActivity.class), GestureActivity.class);
        assertEquals("请输入手势密码", text(check, R.id.tv_msg));
    }

    @Test
    public void signInByPhoneSavesTheUserAndOpensMain() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_login_phone);
        assertEquals("请先阅读并同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast());

        click(login, R.id.layout_protocal);
        click(login, R.id.tv_login_phone);
        LoginPhoneActivity phoneLogin = follow(login, LoginPhoneActivity.class);
        String phone = newPhone();
        type(phoneLogin, R.id.tv_phone, phone);
        click(phoneLogin, R.id.tv_get_code);
        waitUntil("the countdown", () -> text(phoneLogin, R.id.tv_get_code).equals("60s后重新获取"));
        String code = server.lastCode(phone);

        // a wrong code: the stand-in's message, and the screen stays
        type(phoneLogin, R.id.tv_code, code.equals("000000") ? "111111" : "000000");
        click(phoneLogin, R.id.tv_login);
        waitUntil("the message", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phoneLogin.isFinishing());
        assertEquals("", SpConstant.getUserToken());

        type(phoneLogin, R.id.tv_code, code);
        click(phoneLogin, R.id.tv_login);
        waitUntil("the main screen", () -> phoneLogin.isFinishing());
        assertEquals(phone, SpConstant.getUserPhone());
        assertFalse(SpConstant.getUserToken().isEmpty());
        assertTrue(login.isFinishing());
        assertFalse(follow(phoneLogin, MainActivity.class).isFinishing());
    }

    @Test
    public void mainScreenGuidesTabsTotalsAndAddMenu() {
        MainActivity main = signIn();
        // first run: the "+" guide, then the books guide, then the WeChat bind prompt
        tap(guide(main), 1, 1);
        tap(guide(main), 1, 1);
        assertNull(guide(main));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("绑定微信"));

        String[] tags = {MainActivity.TAG_HOME, MainActivity.TAG_BOOK, MainActivity.TAG_CONTACTS, MainActivity.TAG_MINE};
        int[] tabs = {R.id.layout_book, R.id.layout_contacts, R.id.layout_me, R.id.layout_home};
        int[] labels = {R.id.actionbar_book_btn, R.id.actionbar_contacts_btn, R.id.actionbar_me_btn, R.id.actionbar_home_btn};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            String shown = tags[(i + 1) % 4];
            for (String tag : tags) {
                Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tag);
                assertEquals(tag, tag.equals(shown), tab != null && tab.isVisible());
            }
            assertTrue(main.findViewById(labels[i]).isSelected());
        }

        // the "+" menu: 送礼 on the left, 收礼 on the right
        AccountRecordEditActivity receive = addFromMenu(main, 2);
        assertEquals("收礼", text(receive, R.id.tv_type));
        AccountRecordEditActivity send = addFromMenu(main, 1);
        assertEquals("送礼", text(send, R.id.tv_type));
        type(send, R.id.tv_name, "张三");
        type(send, R.id.tv_money, "500");
        click(send, R.id.tv_save);
        waitUntil("the home totals", () -> text(main, R.id.tv_total_send).equals("500.00"));
        assertEquals("0.00", text(main, R.id.tv_total_receive));
        click(main, R.id.layout_me);
        waitUntil("the mine totals", () -> text(main, R.id.tv_num_send).equals("送礼 (1笔)"));
        assertEquals("500.00", text(main, R.id.tv_money_send));
        assertEquals("收礼 (0笔)", text(main, R.id.tv_num_receive));

        // the guides show once
        MainActivity again = open(MainActivity.class);
        assertNull(guide(again));
    }

    @Test
    public void endedSessionReturnsToLoginWithTheLogoutDialog() {
        MainActivity main = signIn();
        TestSession.end(server, phone);
        click(main, R.id.layout_me);
        waitUntil("the session end", () -> main.isFinishing());
        LoginActivity login = follow(main, LoginActivity.class);
        assertTrue(login.getIntent().getBooleanExtra("show_logout", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog).contains("登录过期，请重新登录哦~"));
        assertEquals("", SpConstant.getUserToken());
        clickText(dialog.getWindow().getDecorView(), "确定");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signInByWechat() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        click(login, R.id.layout_protocal);
        click(login, R.id.btn_login_wx);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat's answer, as WXEntryActivity leaves it; LoginActivity resumes after it
        controller.pause();
        SPUtils.put(login, "key_wechat_code", "wechat-code-1");
        controller.resume();
        try {
            waitUntil("the WeChat login", () -> login.isFinishing());
            assertTrue(SpConstant.getUserName().startsWith("微信用户"));
            assertTrue(SpConstant.isBindWx());
            assertFalse(SpConstant.getUserToken().isEmpty());
            assertEquals("", SPUtils.get(login, "key_wechat_code", ""));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Goes to the last guide page, presses start and opens the screen it leads to. */
    private <T extends Activity> T leaveGuide(GuidePageActivity guide, Class<T> next) {
        findPages((ViewGroup) guide.findViewById(R.id.cb)).scrollToPosition(2);
        idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_start).getVisibility());
        click(guide, R.id.btn_start);
        return follow(guide, next);
    }

    /** Opens the "+" menu and picks entry i (1 送礼, 2 收礼), tapping where the menu draws them. */
    private AccountRecordEditActivity addFromMenu(MainActivity main, int i) {
        View menu = main.findViewById(R.id.sector_menu);
        float density = main.getResources().getDisplayMetrics().density;
        float r = 26 * density;
        float cx = menu.getWidth() / 2f;
        float cy = menu.getHeight() - 6 * density - r;
        tap(menu, cx, cy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        float arc = Math.min(90 * density, Math.min(cx - r, cy - r));
        double angle = Math.PI * (i - 0.5) / 2;
        tap(menu, (float) (cx - arc * Math.cos(angle)), (float) (cy - arc * Math.sin(angle)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return follow(main, AccountRecordEditActivity.class);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static GuideView guide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return (GuideView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static String texts(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static boolean clickText(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            view.performClick();
            idle();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static RecyclerView findPages(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no pages");
    }
}
