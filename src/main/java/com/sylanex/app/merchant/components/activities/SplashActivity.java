/*
 * Splash screen that picks the next screen from the stored auth token. initPageInfo tags the page,
 * then redirectByLogin opens login when there is no token and home otherwise, finishing itself in
 * both cases.
 */
package com.sylanex.app.merchant.components.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.utils.AppUtils;

public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // A launch intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT only surfaces an existing task,
        // so this screen closes instead of going on.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Activity was brought to front and not created
            finish();
            return;
        }
    }

    void initPageInfo() {
        requestTag = SplashActivity.class.getSimpleName();
        pageName = "启动";

        redirectByLogin();
    }

    void redirectByLogin() {
        String appAuthToken = AppUtils.getAppAuthToken(this);

        // A null token and an empty token both count as logged out.
        if (appAuthToken == null || appAuthToken.length() <= 0) {
            LoginActivity_.intentBuilder(SplashActivity.this).start();
        } else {
            HomeActivity_.createIntentBuilder(SplashActivity.this).start();
        }

        // Finishing here keeps the splash screen out of the back stack, so back from login or home
        // does not return to it.
        finish();
    }
}
