/*
 * Boots a local server through StandInServer and points the app at it through the merchant.server
 * system property. It then launches the package's launcher activity under Robolectric and follows
 * each activity that the current screen starts. Each round runs the main looper through 500 ms of
 * scheduled time and checks for a newly started activity. Finding one resets the ten-round budget,
 * so the run ends after ten rounds without a new screen.
 */
package com.sylanex.app.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sylanex.app.merchant.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the stand-in server, then the app from its launcher activity under Robolectric, following the
 * screens it opens; with -Daccount and -Dpassword it logs in on the login screen. Prints each screen it reaches.
 * Not a test: run it by name, `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The port comes from -Dport, and is 0 when that is not given.
        StandInServer server = StandInServer.start(Integer.getInteger("port", 0));
        System.setProperty("merchant.server", server.url());
        System.out.println("Stand-in server: " + server.url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());
        for (int i = 0; i < 10 && screen != null; i++) {
            String account = System.getProperty("account");
            // Fills and submits the login form on any still-running screen that has the account
            // field; -Dpassword defaults to empty, and the submit repeats each round while that
            // screen stays.
            if (account != null && screen.findViewById(R.id.etAccount) != null && !screen.isFinishing()) {
                ((EditText) screen.findViewById(R.id.etAccount)).setText(account);
                ((EditText) screen.findViewById(R.id.etPassword)).setText(System.getProperty("password", ""));
                screen.findViewById(R.id.btnLogin).performClick();
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get());
                i = 0;
            }
        }
        server.stop();
    }

    /**
     * Prints the screen and returns it, so each launch can be wrapped in this call.
     */
    private static Activity show(Activity screen) {
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        return screen;
    }
}
