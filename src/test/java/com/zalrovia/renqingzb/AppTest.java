package com.zalrovia.renqingzb;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.rance.library.SectorMenuButton;
import com.zalrovia.renqingzb.activity.AccountRecordEditActivity;
import com.zalrovia.renqingzb.activity.LoginActivity;
import com.zalrovia.renqingzb.activity.LoginPhoneActivity;
import com.zalrovia.renqingzb.activity.MainActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.http.BaseResponse;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.BtnDialogManager;
import com.zalrovia.renqingzb.utils.SPUtils;
import com.zalrovia.renqingzb.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import butterknife.internal.DebouncingOnClickListener;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
        return open(type, started(from, type));
    }

    /** Answers the picker the screen started, after checking its class, with this result. */
    protected static void answerFor(Activity from, Class<?> picker, Intent result) {
        shadowOf(from).receiveResult(started(from, picker), Activity.RESULT_OK, result);
        idle();
    }

    /** Waits for the next screen the app starts and checks its class. */
    private static Intent started(Activity from, Class<?> type) {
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
        return next[0];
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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts the user sees under the view: those of the text views shown, in tree order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The texts of the dialog; none while it is not showing. */
    protected static List<String> texts(Dialog dialog) {
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /** Waits until the dialog shown last is one of that type and showing, and gives it back. */
    protected static <T extends Dialog> T waitForDialog(Class<T> type) {
        waitUntil("the " + type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Whether the dialog shown last shows this text. */
    protected static boolean dialogShows(String text) {
        return texts(ShadowDialog.getLatestDialog()).contains(text);
    }

    /** The text view under the view that reads the text (blanks around it aside), or null. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a RecyclerView child) that shows the text. */
    protected static View rowWith(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** The first view of that type under the view, or null. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment of that type the screen holds. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** A finger's tap at (x, y), which a disabled view ignores (performClick would not). */
    protected static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Clicks what reads the label under the view. */
    protected static void clickText(View view, String label) {
        View found = find(view, label);
        if (found == null) {
            throw new AssertionError("no " + label + " in " + texts(view));
        }
        click(found);
    }

    /** Clicks the dialog's button (or other text) that reads the label. */
    protected static void clickText(Dialog dialog, String label) {
        assertNotNull("no dialog", dialog);
        clickText(dialog.getWindow().getDecorView(), label);
    }

    /** Opens the main screen's "+" menu and picks entry i (1 送礼, 2 收礼), tapping where the menu draws them. */
    protected AccountRecordEditActivity addFromMenu(MainActivity main, int i) {
        View menu = main.findViewById(R.id.sector_menu);
        tapSector(menu, 0);
        tapSector(menu, i);
        return follow(main, AccountRecordEditActivity.class);
    }

    /** Taps a button of the sector menu, by its centre, and lets it open. */
    private static void tapSector(View menu, int index) {
        try {
            Method centre = SectorMenuButton.class.getDeclaredMethod("centre", int.class);
            centre.setAccessible(true);
            float[] c = (float[]) centre.invoke(menu, index);
            tap(menu, c[0], c[1]);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Long-presses the row and picks the entry of the menu it opens. */
    protected static void menu(View row, String entry) {
        row.performLongClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu", popup);
        clickText(popup.getContentView(), entry);
    }

    /** Taps the row at that position of the list in the dialog shown last. */
    protected static void choose(int position) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Whether the screen started the given one (the next screen started is looked at). */
    protected static boolean opened(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null && new ComponentName(from, type).equals(next.getComponent());
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** Brings a screen back to the front after the one it started has finished. */
    protected static void resume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    /** A gift record saved through the app's client (type 1 sent, 2 received; no book: the "other" one). */
    protected static BaseResponse<?> record(int type, String name, String money, String bookId) {
        return record(type, name, money, bookId, null);
    }

    /** A gift record of that day (yyyy-MM-dd, sent as the editor sends it; null: now). */
    protected static BaseResponse<?> record(int type, String name, String money, String bookId, String day) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("name", name);
        params.put("date", day == null ? System.currentTimeMillis() / 1000 + "" : TimeUtil.getTimestamp(day));
        params.put("money", money);
        if (bookId != null) params.put("eti_id", bookId);
        return service().editRecord(params).toBlocking().first();
    }

    /** The app's own client for the server, as the screens use it. */
    protected static CommonService service() {
        return RetrofitClient.getInstance().create(CommonService.class);
    }

    /** The data of a call that must succeed (code 1). */
    protected static <T> T ok(Observable<BaseResponse<T>> call) {
        BaseResponse<T> answer = call.toBlocking().first();
        assertEquals(answer.getMsg(), 1, answer.getCode());
        return answer.getData();
    }

    /** Opens the record editor as the lists do for a new record of this side (1 send, 2 receive). */
    protected AccountRecordEditActivity editor(int side, String day) {
        AccountRecordEntity record = new AccountRecordEntity();
        record.setType(side);
        record.setDate(day);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountRecordEditActivity.class);
        return open(AccountRecordEditActivity.class, intent.putExtra("record", record)
                .putExtra("mode", AccountRecordEditActivity.MODE_ADD));
    }

    /** Types the phone, asks for a code, types the one the server sent and presses the button. */
    protected static void enterPhoneAndCode(Activity screen, String phone, int button) {
        type(screen, R.id.tv_phone, phone);
        click(screen, R.id.tv_get_code);
        waitUntil("the code", () -> server.lastCode(phone) != null);
        type(screen, R.id.tv_code, server.lastCode(phone));
        click(screen, button);
    }

    /** Signs a new user in by phone, as on the login screen, and opens the main screen. */
    protected MainActivity signIn() {
        String phone = newPhone();
        this.phone = phone;
        LoginPhoneActivity login = open(LoginPhoneActivity.class);
        enterPhoneAndCode(login, phone, R.id.tv_login);
        waitUntil("the login", () -> !TextUtils.isEmpty(SpConstant.getUserToken()));
        waitUntil("the main screen", () -> login.isFinishing());
        return follow(login, MainActivity.class);
    }

    /** Hands WeChat's code to the login screen, as WXEntryActivity does, and waits for the sign-in. */
    protected static void signInByWechat(LoginActivity login, String code) {
        SPUtils.put(login, "key_wechat_code", code);
        resume(login);
        waitUntil("the WeChat login", login::isFinishing);
        // the main screen it starts must not pass for a screen a later step waits for
        assertTrue(opened(login, MainActivity.class));
    }
}
