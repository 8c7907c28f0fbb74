/*
 * Exercises the gesture lock and fingerprint unlock through the app's real screens. A pattern is
 * "drawn" by sending touch events over a 3×3 grid of the pattern view, with cells numbered 0 to 8
 * in rows. `setGesture` stores a pattern through the set screen, and `start` replays an app launch
 * from the guide page so each test can assert which screen the launch leads to. The stored pattern
 * is read back from shared preferences as the text of its cell list. The fingerprint test uses
 * Robolectric's service and keyguard shadows to step through the missing-sensor, no-lock-screen
 * and enabled cases.
 */
package com.zalrovia.renqingzb;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalrovia.renqingzb.activity.GestureActivity;
import com.zalrovia.renqingzb.activity.GestureForgetActivity;
import com.zalrovia.renqingzb.activity.GuidePageActivity;
import com.zalrovia.renqingzb.activity.LoginActivity;
import com.zalrovia.renqingzb.activity.MainActivity;
import com.zalrovia.renqingzb.activity.SecurityActivity;
import com.zalrovia.renqingzb.activity.SecurityListActivity;
import com.zalrovia.renqingzb.application.MyApplication;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 17: gesture lock and fingerprint. */
public class GestureTest extends AppTest {
    /**
     * Four cells, the top row then the middle-right cell, which is the shortest length the set
     * screen accepts.
     */
    private static final int[] OLD = {0, 1, 2, 5};
    /**
     * A different pattern used as the new or wrong one. It ends on cells shared with OLD so that
     * only the full sequence tells the two apart.
     */
    private static final int[] NEW = {6, 3, 4, 5, 2};

    @Test
    public void setAGestureFromMineTurnsTheGuardOn() {
        MainActivity main = signIn();
        SecurityListActivity list = security(main, SecurityListActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_none).getVisibility());
        click(list, R.id.layout_gesture);
        GestureActivity set = follow(list, GestureActivity.class);
        assertEquals("请设置手势密码", text(set, R.id.tv_msg));
        // The first drawing asks for confirmation, and only a matching second drawing saves the
        // pattern and closes both screens.
        draw(set, OLD);
        assertEquals("请再次确认手势密码", text(set, R.id.tv_msg));
        draw(set, OLD);
        assertEquals("手势密码开启成功，将在下次重启人情账簿时生效", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        assertTrue(list.isFinishing());
        assertTrue(SpConstant.gestureGuard());
        // The pattern is stored as its cell list in bracketed text under key_gesture_pswd.
        assertEquals("[0, 1, 2, 5]", SPUtils.get(MyApplication.context, "key_gesture_pswd", ""));
    }

    @Test
    public void startWithTheGuardOnChecksThePatternOnlyWhenSignedIn() {
        setGesture(OLD);
        // While signed out, a launch with the guard on goes to login, not to the check.
        start(LoginActivity.class);
        signIn();
        GestureActivity check = start(GestureActivity.class);
        // The launch check has no back button, so the user cannot skip it.
        assertEquals(View.GONE, check.findViewById(R.id.return_btn).getVisibility());
        assertEquals("请输入手势密码", text(check, R.id.tv_msg));
        draw(check, OLD);
        follow(check, MainActivity.class);
        assertTrue(check.isFinishing());
    }

    @Test
    public void forgotGestureVerifiesThePhoneThenSetsANewOne() {
        signIn();
        setGesture(OLD);
        GestureActivity check = start(GestureActivity.class);
        click(check, R.id.tv_forget);
        GestureForgetActivity forget = follow(check, GestureForgetActivity.class);
        // A code is requested for the account's phone before the screen lets the user continue.
        type(forget, R.id.tv_phone, phone);
        String before = server.lastCode(phone);
        click(forget, R.id.tv_get_code);
        // every code sent is a new string, even when its digits repeat
        waitUntil("the code", () -> server.lastCode(phone) != before);
        // Prefixing "x" makes a code that is surely wrong, so the screen must refuse it and stay
        // open.
        type(forget, R.id.tv_code, "x" + server.lastCode(phone));
        click(forget, R.id.tv_ok);
        waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());

        type(forget, R.id.tv_code, server.lastCode(phone));
        click(forget, R.id.tv_ok);
        waitUntil("the new gesture screen", forget::isFinishing);
        GestureActivity set = follow(forget, GestureActivity.class);
        assertEquals("请设置新的手势密码", text(set, R.id.tv_msg));
        draw(set, NEW);
        draw(set, NEW);
        follow(set, MainActivity.class);
        // Setting the new pattern also closes the check that led to the forgot screen.
        assertTrue(check.isFinishing());
        assertEquals("[6, 3, 4, 5, 2]", SPUtils.get(MyApplication.context, "key_gesture_pswd", ""));
    }

    @Test
    public void changeTheGestureOldOneFirst() {
        MainActivity main = signIn();
        setGesture(OLD);
        SecurityActivity security = security(main, SecurityActivity.class);
        click(security, R.id.layout_alt);
        GestureActivity alt = follow(security, GestureActivity.class);
        assertEquals("请先确认旧手势密码", text(alt, R.id.tv_msg));
        // The old pattern must be confirmed first, and a wrong one leaves the screen asking again.
        draw(alt, NEW);
        assertEquals("手势密码错误，请重试！", text(alt, R.id.tv_msg));
        draw(alt, OLD);
        assertEquals("请设置新的手势密码", text(alt, R.id.tv_msg));
        draw(alt, NEW);
        draw(alt, NEW);
        assertTrue(alt.isFinishing());
        // Changing the pattern from security just closes the screen. Only the launch check goes on
        // to main.
        assertFalse(opened(alt, MainActivity.class));

        GestureActivity check = start(GestureActivity.class);
        draw(check, NEW);
        follow(check, MainActivity.class);
    }

    @Test
    public void turnTheLockOffAndTheStartOpensMain() {
        MainActivity main = signIn();
        setGesture(OLD);
        SecurityActivity security = security(main, SecurityActivity.class);
        click(security, R.id.layout_type);
        SecurityListActivity list = follow(security, SecurityListActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_draw).getVisibility());
        // Choosing "none" turns the guard off and closes both security screens, so the next launch
        // opens main directly.
        click(list, R.id.layout_no);
        assertTrue(list.isFinishing());
        assertTrue(security.isFinishing());
        assertFalse(SpConstant.gestureGuard());
        start(MainActivity.class);
    }

    @Test
    public void fingerprintNeedsTheSensorThenUnlocksTheCheck() {
        // a phone with no fingerprint service at all, then one whose service finds no sensor
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        MainActivity main = signIn();
        setGesture(OLD);
        SecurityActivity security = security(main, SecurityActivity.class);
        click(security, R.id.switch_finger);
        assertTrue(dialogShows("您的手机不支持指纹功能"));
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, true);
        click(security, R.id.switch_finger);
        assertTrue(dialogShows("您的手机不支持指纹功能"));
        assertFalse(SpConstant.fingerGuard());

        ShadowFingerprintManager sensor = Shadow.extract(main.getSystemService(FingerprintManager.class));
        // Once hardware and one enrolled fingerprint exist, the remaining requirement is a secure
        // keyguard, which the next dialog asks for.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        click(security, R.id.switch_finger);
        assertTrue(dialogShows("请先设置锁屏并添加一个指纹"));
        assertFalse(SpConstant.fingerGuard());
        shadowOf(main.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        click(security, R.id.switch_finger);
        assertTrue(dialogShows("你已开启指纹解锁,将在下次启动人情账簿时生效"));
        assertTrue(SpConstant.fingerGuard());
        // The switch toggles: this click turns fingerprint off, and the next turns it on again for
        // the check below.
        click(security, R.id.switch_finger);
        assertFalse(SpConstant.fingerGuard());
        click(security, R.id.switch_finger);
        assertTrue(security.findViewById(R.id.switch_finger).isSelected());

        // The start makes the key in AndroidKeyStore (FingerPrintUtils.initKey), which Robolectric
        // has not; the check screen is opened here as the start opens it after that.
        GestureActivity check = open(GestureActivity.class, mode(GestureActivity.MODE_CHECK));
        // With the fingerprint guard on, the check shows the fingerprint option and adds the
        // dialog fragment tagged "fingerprint". A successful scan then leads to main.
        assertEquals(View.VISIBLE, check.findViewById(R.id.tv_finger).getVisibility());
        assertNotNull(check.getSupportFragmentManager().findFragmentByTag("fingerprint"));
        sensor.authenticationSucceeds();
        idle();
        follow(check, MainActivity.class);
    }

    @Test
    public void settingRefusesFewerThanFourPointsAndASecondPatternThatDiffers() {
        GestureActivity set = open(GestureActivity.class, mode(GestureActivity.MODE_SET));
        // Three cells are below the four-point minimum, and the reset link appears so the user can
        // start over.
        draw(set, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(set, R.id.tv_msg));
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_reset).getVisibility());
        draw(set, OLD);
        assertEquals("请再次确认手势密码", text(set, R.id.tv_msg));
        // A second drawing that differs keeps the screen open without storing anything.
        draw(set, NEW);
        assertEquals("与第一次绘制不一致，请重新绘制", text(set, R.id.tv_msg));
        assertFalse(set.isFinishing());
        assertFalse(SpConstant.gestureGuard());

        // Reset clears the first drawing, so the next two drawings count as a fresh pair.
        click(set, R.id.tv_reset);
        assertEquals("请设置手势密码", text(set, R.id.tv_msg));
        draw(set, NEW);
        draw(set, NEW);
        assertTrue(set.isFinishing());
        assertEquals("[6, 3, 4, 5, 2]", SPUtils.get(MyApplication.context, "key_gesture_pswd", ""));
    }

    @Test
    public void wrongPatternsCountDownTheTriesThenTheCheckCloses() {
        signIn();
        setGesture(OLD);
        GestureActivity check = start(GestureActivity.class);
        // A too-short pattern counts as a wrong try: five tries remain after it. The loop counts
        // four more down to one left, and a sixth wrong drawing closes the check without opening
        // main.
        draw(check, 0, 1, 2);
        assertEquals("密码错误，还剩5次机会", text(check, R.id.tv_msg));
        // The check mode hides the reset link, which only the set mode shows.
        assertEquals(View.GONE, check.findViewById(R.id.tv_reset).getVisibility());
        for (int left = 4; left >= 1; left--) {
            draw(check, 2, 1, 0, 3);
            assertEquals("密码错误，还剩" + left + "次机会", text(check, R.id.tv_msg));
            assertFalse(check.isFinishing());
        }
        draw(check, 2, 1, 0, 3);
        assertTrue(check.isFinishing());
        assertFalse(opened(check, MainActivity.class));
    }

    private <T extends Activity> T security(MainActivity main, Class<T> type) {
        // The caller names the screen it expects. The tests here get the lock-type list when no
        // gesture is set and the security screen once one is.
        click(main, R.id.layout_me);
        click(main, R.id.tv_security);
        return follow(main, type);
    }

    /** Sets the gesture on the set screen, as from the security list. */
    private void setGesture(int... cells) {
        // The set mode needs two identical drawings, after which the screen finishes.
        GestureActivity set = open(GestureActivity.class, mode(GestureActivity.MODE_SET));
        draw(set, cells);
        draw(set, cells);
        assertTrue(set.isFinishing());
    }

    /** The next start: the guide's start button, then the screen it leads to. */
    private <T extends Activity> T start(Class<T> type) {
        // The guide's start button is where a launch decides between login, the gesture check and
        // main.
        GuidePageActivity guide = open(GuidePageActivity.class);
        click(guide, R.id.btn_start);
        return follow(guide, type);
    }

    private static Intent mode(int mode) {
        // GestureActivity reads its mode from the "mode" extra, for example MODE_SET or
        // MODE_CHECK.
        return new Intent().putExtra("mode", mode);
    }

    /** A finger goes down on the first cell, passes over the others and lifts; the pattern clears a second later. */
    private static void draw(Activity activity, int... cells) {
        View lock = activity.findViewById(R.id.pattern_lock_view);
        // The view must already be laid out, or every coordinate below would collapse to 0.
        assertTrue(lock.getWidth() > 0);
        // Each cell is a third of the shorter side, and the grid is centred. For example, on a
        // 900×1200 view a cell is 300 px wide and the grid starts 150 px down.
        float size = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        long down = SystemClock.uptimeMillis();
        // There are cells.length + 1 events: DOWN on the first cell, a MOVE over each later cell,
        // and an UP repeated on the last cell. For OLD that is DOWN 0, MOVE 1, MOVE 2, MOVE 5, UP
        // 5. At least one cell is needed.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The column is cell % 3 and the row is cell / 3, and each point is the cell's centre.
            // Cell 5, for example, is column 2, row 1, at (2.5 × size, 1.5 × size) plus the
            // centring offset.
            float x = (cell % 3 + 0.5f) * size + (lock.getWidth() - 3 * size) / 2;
            float y = (cell / 3 + 0.5f) * size + (lock.getHeight() - 3 * size) / 2;
            // The events share one down time and are 50 ms apart, so the view sees one continuous
            // gesture.
            MotionEvent event = MotionEvent.obtain(down, down + i * 50, action, x, y, 0);
            lock.dispatchTouchEvent(event);
            event.recycle();
        }
        // Advancing the main looper by one second lets the view clear the pattern and run the
        // screen's delayed reaction before the next drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
