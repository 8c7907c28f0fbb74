package com.zalrovia.renqingzb;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrovia.renqingzb.activity.AccountRecordEditActivity;
import com.zalrovia.renqingzb.activity.GuidePageActivity;
import com.zalrovia.renqingzb.activity.LoginActivity;
import com.zalrovia.renqingzb.activity.LoginPhoneActivity;
import com.zalrovia.renqingzb.activity.MainActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.utils.SPUtils;
import com.zalrovia.renqingzb.widgets.GuideView;

import org.junit.Test;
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

        // the right code, but the terms no longer agreed to: no login
        type(phoneLogin, R.id.tv_code, code);
        click(phoneLogin, R.id.layout_protocal);
        click(phoneLogin, R.id.tv_login);
        assertEquals("请先阅读并同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast());
        assertFalse(phoneLogin.isFinishing());

        click(phoneLogin, R.id.layout_protocal);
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
        assertTrue(dialogShows("绑定微信"));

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
        clickText(dialog, "确定");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signInByWechat() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.layout_protocal);
        click(login, R.id.btn_login_wx);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat's answer, as WXEntryActivity leaves it; LoginActivity resumes after it
        signInByWechat(login, "wechat-code-1");
        assertTrue(SpConstant.getUserName().startsWith("微信用户"));
        assertTrue(SpConstant.isBindWx());
        assertFalse(SpConstant.getUserToken().isEmpty());
        assertEquals("", SPUtils.get(login, "key_wechat_code", ""));
    }

    /** Goes to the last guide page, presses start and opens the screen it leads to. */
    private <T extends Activity> T leaveGuide(GuidePageActivity guide, Class<T> next) {
        findPages((ViewGroup) guide.findViewById(R.id.cb)).scrollToPosition(2);
        idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_start).getVisibility());
        click(guide, R.id.btn_start);
        return follow(guide, next);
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

    private static RecyclerView findPages(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no pages");
    }
}
