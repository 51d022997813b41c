/*
 * Supplies the update service's entry points: the builder's downloadFile sets the action "udpate"
 * and the "url" extra, which are exactly what onHandleIntent matches before downloading, so both
 * strings must stay identical.
 */
package com.sylanex.app.merchant.components.services;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class UpdateService_
    extends UpdateService
{

    public static UpdateIntentBuilder intent(Context context) {
        return new UpdateIntentBuilder(context);
    }

    @Override
    public void onCreate() {
        // Must run before super.onCreate, because the base onCreate uses the manager to create the
        // notification channel.
        initNotificationManager();
        super.onCreate();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        // Null intents, other actions and missing extras are ignored; a missing "url" value still
        // reaches downloadFile as null.
        if (intent == null) {
            return ;
        }
        if ("udpate".equals(intent.getAction())) {
            Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String url = extras_.getString("url");
                super.downloadFile(url);
            }
        }
    }

    private void initNotificationManager() {
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
    }

    public static class UpdateIntentBuilder
        extends ServiceIntentBuilder<UpdateIntentBuilder>
    {

        public UpdateIntentBuilder(Context context) {
            super(context, UpdateService_.class);
        }

        public UpdateIntentBuilder downloadFile(String url) {
            action("udpate");
            super.extra("url", url);
            return this;
        }
    }

}
