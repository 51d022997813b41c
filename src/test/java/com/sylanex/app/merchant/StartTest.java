/*
 * Runs the splash, login and home screens under Robolectric and checks where each one navigates.
 * Splash routing depends only on whether the encrypted AppAuth preference holds a value. Login
 * tests type into the real EditText views, click, and poll with AppTest's waitFor for the
 * asynchronous result or toast. The home test clicks each bottom tab in turn and checks which
 * BaseFragment is left unhidden.
 */
package com.sylanex.app.merchant;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;

import com.sylanex.app.merchant.components.BaseFragment;
import com.sylanex.app.merchant.components.activities.HomeActivity_;
import com.sylanex.app.merchant.components.activities.LoginActivity_;
import com.sylanex.app.merchant.components.activities.SplashActivity_;
import com.sylanex.app.merchant.components.fragments.MineFragment;
import com.sylanex.app.merchant.components.fragments.ShopFragment;
import com.sylanex.app.merchant.components.fragments.ToolFragment;
import com.sylanex.app.merchant.components.fragments.TrainFragment;
import com.sylanex.app.merchant.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    private Intent startedBySplash() {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // Moves the main looper's clock forward one second so the splash's delayed navigation
        // runs. This assumes the splash delay is no longer than that.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The splash must finish itself, so Back cannot return to it.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashGoesToLoginWithoutAToken() {
        assertEquals(LoginActivity_.class.getName(), startedBySplash().getComponent().getClassName());
    }

    @Test
    public void splashGoesHomeWithAStoredToken() {
        // Storing a token before the splash is built is all that changes the route from login to
        // home.
        AppUtils.putEncryptedPref(app, "AppAuth", "some-token");
        assertEquals(HomeActivity_.class.getName(), startedBySplash().getComponent().getClassName());
    }

    /**
     * setup() drives the activity through create, start and resume before any text is typed, so
     * the views and their listeners already exist.
     */
    private LoginActivity_ typeIn(String account, String password) {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(account);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        return login;
    }

    @Test
    public void loginButtonIsEnabledOnlyWithBothFields() {
        LoginActivity_ login = typeIn("13800000000", "");
        Button button = login.findViewById(R.id.btnLogin);
        // A blank password keeps the button disabled even with an account filled in.
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.etPassword)).setText("1");
        assertTrue(button.isEnabled());
    }

    @Test
    public void goodCredentialsReachHome() throws Exception {
        final LoginActivity_ login = typeIn("13800000000", "123456");
        login.findViewById(R.id.btnLogin).performClick();
        // Login completes asynchronously, so the test polls until the activity finishes instead of
        // asserting right after the click.
        waitFor(() -> login.isFinishing());
        assertEquals(HomeActivity_.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppUtils.getAppAuthToken(app).isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity_ login = typeIn("13800000000", "bad");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the screen stays open so the user can retry.
        assertFalse(login.isFinishing());
    }

    @Test
    public void blankAccountShowsItsToast() {
        // A whitespace-only account counts as blank. The toast is checked without waiting, so this
        // validation happens during the click, before any request.
        LoginActivity_ login = typeIn("  ", "123456");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(app.getString(R.string.tipInputAccount), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the first non-hidden BaseFragment, or null if none is visible. This relies on
     * inactive tabs being hidden rather than removed.
     */
    private Fragment visibleTab(HomeActivity_ home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void homeSwitchesBetweenItsFourTabs() {
        AppUtils.putEncryptedPref(app, "AppAuth", "some-token");
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        assertTrue(visibleTab(home) instanceof ShopFragment);
        // tabs[i] pairs with shown[i]. Ending on view_shop also checks switching back to the tab
        // that was shown first.
        int[] tabs = {R.id.view_tool, R.id.view_train, R.id.view_mine, R.id.view_shop};
        Class<?>[] shown = {ToolFragment.class, TrainFragment.class, MineFragment.class, ShopFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // Idling runs the pending fragment transaction so the hide and show states are
            // current.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(shown[i].isInstance(visibleTab(home)));
            // The clicked tab's icon must also be marked selected, not only its fragment shown.
            assertTrue(home.findViewById(tabs[i]).findViewById(R.id.nav_imageview).isSelected());
        }
    }
}
