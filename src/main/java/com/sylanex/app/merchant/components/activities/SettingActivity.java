/*
 * Settings screen that shows the app version and offers password change and logout. The version
 * text is the version name prefixed with "v". logout sends the request through settingService and
 * passes the reply to handleLogoutResult. On success, that method clears the stored auth value,
 * removes push alias, tags and notifications, restarts at the login screen in a fresh task and
 * posts a logout event.
 */
package com.sylanex.app.merchant.components.activities;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.AccountApi;
import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.utils.AppUtils;

public class SettingActivity
        extends BaseActivity {


    FrameLayout leftContainer;

    TextView titleText;

    TextView versionText;

    LinearLayout versionLayout;

    AccountApi settingService;

    public void initViews() {
        pageName = "设置";
        requestTag = "SettingActivity";
        bindBackClick(leftContainer);
        setTextFromRes(titleText, R.string.settings);
        versionText.setText("v" + AppUtils.getVersionName(this));
    }

    void onVersionClick() {
        // No action on the version row.
    }

    void onExitClick() {
        logout();
    }

    void openUpdatePassword() {
        UpdatePassWordActivity_.intentBuilder(this).start();
        // Finishes this screen so that pressing back from the password screen does not return
        // here.
        finish();
    }

    void logout() {
        handleLogoutResult(settingService.logout());
    }

    void handleLogoutResult(BaseEntity result) {
        // A null result is ignored. A false Result shows the server's message and keeps the user
        // logged in.
        if (result != null) {
            if (result.Result) {
                // Overwrites the stored AppAuth value with an empty string rather than removing
                // the key.
                AppUtils.putEncryptedPref(this, "AppAuth", "");
                JPushInterface.deleteAlias(this, 5);
                JPushInterface.cleanTags(this, 6);
                JPushInterface.clearAllNotifications(this);
                // NEW_TASK together with CLEAR_TASK drops the existing back stack, so login
                // becomes the task's root.
                LoginActivity_.intentBuilder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                EventMessage eventMessage = new EventMessage();
                eventMessage.setEvent(EventType.Event_LogoutLink);
                eventBus.post(eventMessage);
                finish();
            } else {
                showToast(result.Message);
            }
        }
    }
}
