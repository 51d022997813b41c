/*
 * Keeps one app-wide KeyValueStore, created on the first getInstance call and returned on every
 * later call. It holds the application context, so entries outlive any single screen.
 */
package com.sylanex.app.merchant.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppStore extends KeyValueStore {
    private Context context;
    private static AppStore instance;

    // region Constructor
    private AppStore(Context context) {
        this.context = context;
    }

    private void initialize() {

    }

    public static AppStore getInstance(Context context) {
        if (instance == null) {
            // The notifier is set to null during construction and the previous one is restored
            // afterwards, as in the drawable helper.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new AppStore(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }
    // endregion
}
