/*
 * Completes the push receiver: each broadcast first loads the shared store into preferences, then
 * runs the empty base handler, and opens the notification link only when the action is the
 * notification-opened one.
 */
package com.sylanex.app.merchant.components.receiver;

import android.content.Context;
import android.content.Intent;

import com.sylanex.app.merchant.utils.AppStore;

public final class JPushMessageReceiver_
    extends JPushMessageReceiver
{


    @Override
    public void onReceive(android.content.Context context, Intent intent) {
        initPreferences(context);
        super.onReceive(context, intent);
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            openNotificationLink(context, intent);
        }
    }

    private void initPreferences(Context context) {
        preferences = AppStore.getInstance(context);
    }

}
