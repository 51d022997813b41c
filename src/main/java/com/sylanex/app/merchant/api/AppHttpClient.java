/*
 * Lazily creates one process-wide AppHttpClient bound to the application context. The view-change
 * notifier is cleared while the instance is built and then restored.
 */
package com.sylanex.app.merchant.api;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppHttpClient extends HttpClient {

    private static AppHttpClient instance;
    private Context context;

    private AppHttpClient(Context ctx) {
        context = ctx;
    }

    public static AppHttpClient getInstance(Context ctx) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

            // Only the first call builds the instance, and later calls ignore their context
            // argument.
            instance = new AppHttpClient(ctx.getApplicationContext());
            instance.setup();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }

    private void setup() {

    }

}
