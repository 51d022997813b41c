/*
 * Builds and caches one CommentService: getInstance creates it on first use from the application
 * context, and initialize fills the HTTP client, error handler, store, context and a
 * MerchantApiClient, then calls setup to install the error handler on that client.
 */
package com.sylanex.app.merchant.service.remote;

import android.content.Context;

import com.sylanex.app.merchant.api.AppHttpClient;
import com.sylanex.app.merchant.api.MerchantApiClient;
import com.sylanex.app.merchant.utils.AppStore;
import com.sylanex.app.merchant.utils.http.AnnotatedEventErrorHandler;

public final class CommentDataProvider extends CommentService {

    private static CommentDataProvider instance;

    private Context appContext;

    private CommentDataProvider(Context context) {
        this.appContext = context;
    }

    public static CommentDataProvider getInstance(Context context) {
        if (instance == null) {
            // Clears the AndroidAnnotations view-change notifier during construction and restores
            // the previous one afterwards.
            org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
            instance = new CommentDataProvider(context.getApplicationContext());
            instance.initialize();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * apiClient must be built before setup(), which installs errorHandler on it.
     */
    private void initialize() {
        this.httpClient = AppHttpClient.getInstance(appContext);
        this.errorHandler = AnnotatedEventErrorHandler.create(appContext);
        this.store = AppStore.getInstance(appContext);
        // The private appContext field hides ApiBase's, so the value is copied into the inherited
        // field too.
        super.appContext = this.appContext;
        this.apiClient = new MerchantApiClient(appContext);
        setup();
    }
}
