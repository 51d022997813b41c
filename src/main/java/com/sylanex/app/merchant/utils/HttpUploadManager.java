/*
 * Process-wide HttpUploader created on the first getInstance call; it keeps the application
 * context of that caller's Context, later calls ignore their argument, and init is empty.
 */
package com.sylanex.app.merchant.utils;

import android.content.Context;

public final class HttpUploadManager extends HttpUploader {
    private Context context;

    private HttpUploadManager(Context context) { this.context = context; }

    private void init() {

    }

    private static HttpUploadManager instance;
    public static HttpUploadManager getInstance(Context context) {
        if(null == instance) {
            // The view notifier is swapped out during construction and restored afterward.
            org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
            instance = new HttpUploadManager(context.getApplicationContext());
            instance.init();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }
}
