/*
 * Keeps one shared DrawableHelper for the whole app, built on first request from the application
 * context. initialize copies that context into the parent's field, which every DrawableHelper
 * method reads.
 */
package com.sylanex.app.merchant.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppDrawableHelper extends DrawableHelper {
    private Context context;

    // region Constructor
    private AppDrawableHelper(Context context) {
        this.context = context;
    }

    private void initialize() {
        super.context = this.context;
    }

    public static AppDrawableHelper getInstance(Context context) {
        if (instance == null) {
            // The current notifier is set to null while the instance is built and then restored,
            // so building it does not touch whatever notifier the caller has active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new AppDrawableHelper(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }
    // endregion

    private static AppDrawableHelper instance;
}
