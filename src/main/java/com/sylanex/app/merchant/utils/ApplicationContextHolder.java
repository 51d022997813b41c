/*
 * Lazily creates one process-wide holder keeping the application context of the first caller's
 * Context; later calls ignore their argument, and init does nothing.
 */
package com.sylanex.app.merchant.utils;

import android.content.Context;

public final class ApplicationContextHolder extends BaseManager {
    private Context context;

    private ApplicationContextHolder(Context context) { this.context = context; }

    private void init() {

    }

    private static ApplicationContextHolder instance;
    public static ApplicationContextHolder getInstance(Context context) {
        if(null == instance) {
            // The AndroidAnnotations view notifier is cleared during construction and restored
            // afterward, so building the holder doesn't register it with a component being built.
            org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
            instance = new ApplicationContextHolder(context.getApplicationContext());
            instance.init();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }
}
