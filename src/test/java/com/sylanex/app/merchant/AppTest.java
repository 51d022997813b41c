package com.sylanex.app.merchant;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sylanex.app.merchant.components.activities.HomeActivity_;
import com.sylanex.app.merchant.entities.account.LoginRequestEntity;
import com.sylanex.app.merchant.service.remote.AccountApiProvider;
import com.sylanex.app.merchant.standin.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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
        if (server == null) {
            server = StandInServer.start(0);
            seed = server.state().deepCopy();
            System.setProperty("merchant.server", server.url());
        }
        server.state().removeAll();
        server.state().setAll(seed.deepCopy());
        for (String name : SINGLETONS) {
            Field f = Class.forName("com.sylanex.app.merchant." + name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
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
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds: background work runs on real threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
