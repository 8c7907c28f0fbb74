package com.zalrovia.renqingzb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrovia.renqingzb.activity.LoginPhoneActivity;
import com.zalrovia.renqingzb.activity.MainActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.manager.BtnDialogManager;

import org.greenrobot.eventbus.EventBus;
import butterknife.internal.DebouncingOnClickListener;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the server stand-in on a free loopback port, the setting (rqzb.server)
 * pointing the app at it before the first MyApplication starts, and the steps a user takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final AtomicInteger PHONES = new AtomicInteger();
    protected static AppServer server;
    /** The phone of the user signed in last. */
    protected String phone;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = AppServer.start(0);
            System.setProperty("rqzb.server", server.root());
        }
    }

    @After
    public void closeScreens() throws Exception {
        // the app keeps its one confirm dialog in a static field
        BtnDialogManager.instance().dismissDialog();
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        // screens of this test must not hear the next test's events
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // ButterKnife turns clicks back on through the main looper, which the next test starts anew
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // FileProvider keeps the folders of the first test that used it; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** A phone number no other test has used. */
    protected static String newPhone() {
        return "138" + String.format("%08d", (System.nanoTime() / 1000 + PHONES.incrementAndGet()) % 100000000);
    }

    /** Builds, starts and shows the screen, as the system would for this intent. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Waits for the next screen the app starts, checks its class and opens it. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        waitUntil("a screen started from " + from.getClass().getSimpleName(), () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(from).getNextStartedActivity(); // a permission request, not a screen
            }
            next[0] = intent;
            return intent != null;
        });
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return open(type, next[0]);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            fail("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs a new user in by phone, as on the login screen, and opens the main screen. */
    protected MainActivity signIn() {
        String phone = newPhone();
        this.phone = phone;
        LoginPhoneActivity login = open(LoginPhoneActivity.class);
        type(login, R.id.tv_phone, phone);
        click(login, R.id.tv_get_code);
        waitUntil("the code", () -> server.lastCode(phone) != null);
        type(login, R.id.tv_code, server.lastCode(phone));
        click(login, R.id.tv_login);
        waitUntil("the login", () -> !TextUtils.isEmpty(SpConstant.getUserToken()));
        waitUntil("the main screen", () -> login.isFinishing());
        return follow(login, MainActivity.class);
    }
}
