/*
 * Creates, once per process, the holder that copies the application context into the inherited
 * appContext field. The view-change notifier is cleared during construction and restored
 * afterwards.
 */
package com.sylanex.app.merchant.appsys;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppContextInitializer extends BaseAppContext {

    private static AppContextInitializer instance;
    private Context context;

    private AppContextInitializer(Context ctx) {
        context = ctx;
    }

    private void applyContext() {
        appContext = context;
    }

    public static AppContextInitializer getInstance(Context ctx) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

            instance = new AppContextInitializer(ctx.getApplicationContext());
            // This runs only on the first call, and later calls return the existing instance
            // whatever context they are given.
            instance.applyContext();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }

}
