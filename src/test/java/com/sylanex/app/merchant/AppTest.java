package com.sylanex.app.merchant;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sylanex.app.merchant.components.activities.HomeActivity_;
import com.sylanex.app.merchant.entities.account.LoginRequestEntity;
import com.sylanex.app.merchant.service.remote.AccountApiProvider;
import com.sylanex.app.merchant.standin.StandInServer;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stand-in server for the run, its state back at the seed before each test, and the
 * app's singletons dropped so that each test's Application builds its own services.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;
    private static ObjectNode seed;

    private static final String[] SINGLETONS = {
            "trace.TraceApiProvider", "api.AppHttpClient", "systemconfig.SystemConfigProvider",
            "service.config.AppSettings", "service.config.SystemConfigSettings", "service.train.TrainPageLoader",
            "service.remote.AppServiceLocator", "service.remote.AccountApiProvider",
            "service.remote.CommentDataProvider", "merchant.MerchantApiProvider", "merchant.AccountProvider",
            "merchant.DemandQuotationProvider", "utils.AppDrawableHelper", "utils.ApplicationContextHolder",
            "utils.AppStore", "utils.SingletonContextHolder", "utils.HttpUploadManager"};

    protected Application app;

    @Before
    public void setUpServer() throws Exception {
        // The server is static and started once for the whole run. Port 0 lets the system pick a
        // free port, and the seed is copied before any test has changed the state.
        if (server == null) {
            server = StandInServer.start(0);
            seed = server.state().deepCopy();
            // Set only on the first test. The server is never restarted, so this address stays
            // valid for the run.
            System.setProperty("merchant.server", server.url());
        }
        // The state is replaced by a fresh deep copy, never by the seed itself, so a test that
        // changes the state cannot change the seed later tests start from.
        server.state().removeAll();
        server.state().setAll(seed.deepCopy());
        // Each listed class must declare a static field named "instance". If a class or field is
        // missing, every test fails here.
        for (String name : SINGLETONS) {
            Field f = Class.forName("com.sylanex.app.merchant." + name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Screens of earlier tests stay subscribed to the default bus, and the push stand-in keeps what it was
        // given: each test starts with a new bus and no push settings.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        JPushInterface.alias = null;
        JPushInterface.tags = new HashSet<>();
        JPushInterface.lastSequence = 0;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Waits for the background work that the test started, so that none of it posts to the main looper while the
     * next test's environment is being set up.
     */
    @After
    public void finishBackgroundWork() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        // Waits at most 500 × 20 ms = 10 s, then returns without failing even if work is still
        // queued or running. The cast assumes the executor is a ThreadPoolExecutor.
        for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) Thread.sleep(20);
    }

    /** Hands the result that the finished screen set back to the screen that started it. */
    protected static void back(Activity from, Activity to) {
        // The caller must have made the screen finish first, or there is no result to hand back.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Drags a pull-to-refresh frame down (dy > 0, refresh) or up (dy < 0, load more) by touch. */
    protected static void pull(ViewGroup frame, int dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the frame's vertical middle. With dy = 400 the ten moves land 40, 80,
        // … 400 px away (integer division), 10 ms apart, and the release comes 20 ms after the
        // last move.
        int y = frame.getHeight() / 2;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++)
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y + dy * i / 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** Types keywords into the search screen and presses Enter. */
    protected static void enterKeywords(Activity screen, String keywords) {
        EditText input = screen.findViewById(R.id.edittext_keywords);
        input.setText(keywords);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Logs in with the seeded account through the app's own service, then opens Home as the login screen does. */
    protected HomeActivity_ home() throws Exception {
        LoginRequestEntity request = new LoginRequestEntity();
        request.Account = "13800000000";
        request.Password = "123456";
        assertTrue(AccountApiProvider.getInstance(app).login(request).Result);
        return Robolectric.buildActivity(HomeActivity_.class).setup().get();
    }

    /** Opens the screen that the given one started last, with the intent it was given. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // Unchecked: if the caller expects a different screen type than the one started, a
        // ClassCastException is thrown at the caller's assignment.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds: background work runs on real threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked only after the looper has idled. So waitFor(() -> true) just
        // runs the main looper once. The wait gives up after about 500 × 20 ms = 10 s.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
