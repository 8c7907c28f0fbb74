/*
 * Robolectric tests that walk user paths through the app's screens against the AppServer test
 * server, using AppTest's helpers to sign in, click, follow started activities and wait for
 * background work. Each test checks what the user would see, namely texts, toasts and dialogs,
 * plus the SpConstant values saved and the intents started. The update test sets AppServer's
 * static update fields, and offerNoUpdate resets them after every test, so no other test is
 * offered an update.
 */
package com.zalrovia.renqingzb;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.zalrovia.renqingzb.activity.AccountManageActivity;
import com.zalrovia.renqingzb.activity.EditPhoneActivity;
import com.zalrovia.renqingzb.activity.FeedbackActivity;
import com.zalrovia.renqingzb.activity.LoginActivity;
import com.zalrovia.renqingzb.activity.MainActivity;
import com.zalrovia.renqingzb.activity.SettingActivity;
import com.zalrovia.renqingzb.activity.UserMergeActivity;
import com.zalrovia.renqingzb.activity.WebActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.utils.ExternalStorage;
import com.zalrovia.renqingzb.utils.StorageType;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.ShareDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 18: account, settings, sharing, help pages and update. */
public class AccountSettingsTest extends AppTest {

    /**
     * Static fields outlive a test; left set, they would turn the settings test's "没有新版本" answer
     * into an offer.
     */
    @After
    public void offerNoUpdate() {
        AppServer.latestVersion = null;
        AppServer.latestApkUrl = "";
    }

    @Test
    public void accountShowsTheUserAndChangesThePhone() {
        MainActivity main = signIn();
        click(main, R.id.layout_me);
        click(main, R.id.layout_user);
        AccountManageActivity account = follow(main, AccountManageActivity.class);
        assertEquals(phone, text(account, R.id.tv_phone));
        // The name masks the middle of the phone: 13812345678 becomes 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(account, R.id.tv_name));

        click(account, R.id.layout_phone);
        EditPhoneActivity edit = follow(account, EditPhoneActivity.class);
        assertEquals("修改手机号", text(edit, R.id.bar_title_tv));
        String newPhone = newPhone();
        enterPhoneAndCode(edit, newPhone, R.id.tv_ok);
        // The change is only sent after this confirm dialog.
        clickText(ShadowDialog.getLatestDialog(), "确定修改");
        waitUntil("the change", edit::isFinishing);
        // The account screen shows the new number only once the edit screen's result is delivered
        // and the account screen resumes.
        returnResult(account, edit);
        resume(account);
        assertEquals(newPhone, text(account, R.id.tv_phone));
    }

    @Test
    public void bindingThePhoneOfAnotherAccountKeepsTheOneChosen() {
        // A phone account is made first and its phone and user code kept, then a second,
        // WeChat-only account signs in.
        signIn();
        String taken = phone;
        String phoneUser = SpConstant.getUserCode();
        signInByWechat(open(LoginActivity.class), "wechat-" + newPhone());
        String wechatName = SpConstant.getUserName();
        AccountManageActivity account = open(AccountManageActivity.class);
        assertEquals("未绑定", text(account, R.id.tv_phone));

        click(account, R.id.layout_phone);
        EditPhoneActivity edit = follow(account, EditPhoneActivity.class);
        assertEquals("绑定手机号", text(edit, R.id.bar_title_tv));
        // The phone already belongs to the first account, so binding leads to the merge screen
        // instead of binding straight away.
        enterPhoneAndCode(edit, taken, R.id.tv_ok);
        UserMergeActivity merge = follow(edit, UserMergeActivity.class);
        assertEquals(wechatName, text(merge, R.id.tv_wechat_name));
        assertEquals(taken, text(merge, R.id.tv_phone));
        // The phone account has no received gifts recorded.
        assertEquals("收礼: 0笔", text(merge, R.id.tv_receive_phone));
        assertEquals("保留微信账号", text(merge, R.id.tv_ok));

        // Picking the phone account flips the button's text.
        click(merge, R.id.layout_phone);
        assertEquals("保留手机账号", text(merge, R.id.tv_ok));
        click(merge, R.id.tv_ok);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(String.join("\n", texts(warning)).contains("选择保留 「" + taken + "」账号,将删除 「" + wechatName + "」 所有相关信息"));
        clickText(warning, "确定");
        waitUntil("the merge", merge::isFinishing);
        assertTrue(edit.isFinishing());
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        // The kept account is the phone one, now bound to WeChat as well.
        assertEquals(phoneUser, SpConstant.getUserCode());
        assertEquals(taken, SpConstant.getUserPhone());
        assertTrue(SpConstant.isBindWx());
    }

    @Test
    public void settingsSendFeedbackCheckForUpdatesClearTheCacheAndLogOut() throws Exception {
        MainActivity main = signIn();
        File cached = new File(main.getCacheDir(), "page.tmp");
        // A 4 KB file makes sure the cache size shown is not 0B before clearing.
        Files.write(cached.toPath(), new byte[4096]);
        click(main, R.id.layout_me);
        click(main, R.id.tv_setting);
        SettingActivity setting = follow(main, SettingActivity.class);
        assertEquals("v1.0.0", text(setting, R.id.tv_version));
        assertNotEquals("0B", text(setting, R.id.tv_cache));

        click(setting, R.id.layout_feedback);
        FeedbackActivity feedback = follow(setting, FeedbackActivity.class);
        type(feedback, R.id.tv_content, "希望能按年份导出");
        type(feedback, R.id.tv_contact, phone);
        click(feedback, R.id.tv_ok);
        waitUntil("the feedback sent", feedback::isFinishing);

        click(setting, R.id.layout_update);
        // latestVersion is null here, so the check answers that there is no new version.
        waitUntil("the answer", () -> "没有新版本".equals(ShadowToast.getTextOfLatestToast()));

        click(setting, R.id.layout_cache);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("0B", text(setting, R.id.tv_cache));
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        click(setting, R.id.tv_logout);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("", SpConstant.getUserToken());
        assertEquals("", SpConstant.getUserPhone());
        assertTrue(setting.isFinishing());
        assertTrue(opened(setting, LoginActivity.class));
    }

    @Test
    public void shareTheAppToWechatAndQq() {
        MainActivity main = signIn();
        click(main, R.id.layout_me);
        // A fresh sheet for each choice; every choice must close it.
        for (String share : new String[]{"微信好友", "朋友圈", "QQ", "QQ空间"}) {
            click(main, R.id.tv_share);
            Dialog sheet = waitForDialog(ShareDialog.class);
            clickText(sheet, share);
            assertFalse(share, sheet.isShowing());
        }
    }

    @Test
    public void helpPageOpensWithItsTitle() {
        MainActivity main = signIn();
        click(main, R.id.layout_me);
        click(main, R.id.tv_help);
        WebActivity page = follow(main, WebActivity.class);
        assertPage(page, "使用帮助");

        // the https page takes no plain-http content, and its confirm() gets the button tapped
        WebView web = page.findViewById(R.id.webview);
        // The help page must not load plain-http content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        List<Boolean> confirmed = new ArrayList<>();
        // Each JsResult adds its result to the list when it reports back; only the confirm is
        // expected there, and the cancel is checked through the shadow.
        JsResult yes = new JsResult(result -> confirmed.add(result.getResult()));
        JsResult no = new JsResult(result -> confirmed.add(result.getResult()));
        for (JsResult result : new JsResult[]{yes, no}) {
            // The last loaded URL stands as the page that called confirm().
            shadowOf(web).getWebChromeClient().onJsConfirm(web, shadowOf(web).getLastLoadedUrl(), "确定吗?", result);
            clickText(waitForDialog(BtnDialog.class), result == yes ? "确定" : "取消");
        }
        assertEquals(Arrays.asList(true), confirmed);
        assertTrue(shadowOf(no).wasCancelled());
    }

    @Test
    public void updateIsOfferedForANewerVersionAndGoesToTheInstaller() throws Exception {
        byte[] apk = "a newer build".getBytes(StandardCharsets.UTF_8);
        // A loopback HTTP server on a free port (0) serves fixed bytes as the apk.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/rqzb.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        files.start();
        try {
            SettingActivity setting = open(SettingActivity.class);
            AppServer.latestApkUrl = "http://127.0.0.1:" + files.getAddress().getPort() + "/rqzb.apk";
            // 1.0.10 is newer than the 1.0.0 that the settings screen shows.
            AppServer.latestVersion = "1.0.10";
            click(setting, R.id.layout_update);
            waitUntil("the offer", () -> dialogShows("是否升级到1.0.10版本？"));
            Dialog offer = ShadowDialog.getLatestDialog();
            clickText(offer, "立即升级");
            waitUntil("the installer", () -> shadowOf(setting).peekNextStartedActivity() != null);
            Intent install = shadowOf(setting).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertFalse(offer.isShowing());
            // The download lands in the temp directory, in a folder named after the version;
            // matching bytes show it arrived whole.
            File saved = new File(ExternalStorage.getInstance().getDirectoryByDirType(StorageType.TYPE_TEMP),
                    "1.0.10/rqzb.apk");
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        } finally {
            // Stops the file server at once, whether the test passed or not.
            files.stop(0);
        }
    }

    @Test
    public void emptyFeedbackIsRefused() {
        signIn();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        View submit = feedback.findViewById(R.id.tv_ok);
        assertFalse(submit.isEnabled());
        // A tap on the disabled button must do nothing.
        tap(submit, 1, 1);
        type(feedback, R.id.tv_content, "不错");
        assertTrue(submit.isEnabled());
        // Clearing the text disables the button again.
        type(feedback, R.id.tv_content, "");
        assertFalse(submit.isEnabled());
        tap(submit, 1, 1);
        assertFalse(feedback.isFinishing());
        // No toast means not even a refusal message was shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks the bar's title and that the WebView has loaded some URL.
     */
    private static void assertPage(WebActivity page, String title) {
        assertEquals(title, text(page, R.id.bar_title_tv));
        assertNotNull(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
