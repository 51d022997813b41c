/*
 * Turns a tapped push notification into navigation: the JSON string in the notification extra is
 * parsed into a link model and passed to the home activity. The subclass fills the preferences
 * field and calls openNotificationLink only for notification-opened broadcasts.
 */
package com.sylanex.app.merchant.components.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sylanex.app.merchant.components.activities.HomeActivity_;
import com.sylanex.app.merchant.entities.LinkModel;
import com.sylanex.app.merchant.utils.JsonUtils;
import com.sylanex.app.merchant.utils.KeyValueStore;

public class JPushMessageReceiver extends BroadcastReceiver {
    KeyValueStore preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    void openNotificationLink(final Context context, Intent intent){
        Bundle bundle = intent.getExtras();
        String message = bundle.getString("cn.jpush.android.EXTRA");
        try {
            LinkModel linkModel = JsonUtils.fromJson(message, LinkModel.class);
            // A receiver context is not an activity, so the new-task flag is needed to start one;
            // JSON or launch failures are printed and the tap then does nothing.
            HomeActivity_.createIntentBuilder(context)
                    .withLinkModel(linkModel)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
