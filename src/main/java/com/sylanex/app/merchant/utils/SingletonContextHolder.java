/*
 * Lazily creates one process-wide holder for the first caller's application context and copies it
 * into the inherited appContext field in init, which runs right after construction while the view
 * notifier is swapped out; later calls ignore their context argument.
 */
package com.sylanex.app.merchant.utils;

import android.content.Context;

public final class SingletonContextHolder extends BaseSingleton {
    private Context context;

    private SingletonContextHolder(Context context) { this.context = context; }

    private void init() {
        this.appContext = context;
    }

    private static SingletonContextHolder instance;
    public static SingletonContextHolder getInstance(Context context) {
        if(null == instance) {
            org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
            instance = new SingletonContextHolder(context.getApplicationContext());
            instance.init();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }


}
