/*
 * Builds and caches one OrderApi with the same wiring as the other providers: getInstance creates
 * it on first use from the application context, and initialize fills the HTTP client, error
 * handler, store, context and a MerchantApiClient before setup installs the error handler on that
 * client.
 */
package com.sylanex.app.merchant.service.remote;

import android.content.Context;

import com.sylanex.app.merchant.api.AppHttpClient;
import com.sylanex.app.merchant.api.MerchantApiClient;
import com.sylanex.app.merchant.utils.AppStore;
import com.sylanex.app.merchant.utils.http.AnnotatedEventErrorHandler;

public final class AppServiceLocator extends OrderApi {

    private static AppServiceLocator instance;

    private Context appContext;

    private AppServiceLocator(Context context) {
        this.appContext = context;
    }

    public static AppServiceLocator getInstance(Context context) {
        if (instance == null) {
            // Clears the AndroidAnnotations view-change notifier while the instance is built and
            // restores the previous one afterwards.
            org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is kept, so the cached instance does not hold the
            // context the first caller passed.
            instance = new AppServiceLocator(context.getApplicationContext());
            instance.initialize();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * The api client must exist before setup(), which installs the error handler on it.
     */
    private void initialize() {
        this.httpClient = AppHttpClient.getInstance(appContext);
        this.errorHandler = AnnotatedEventErrorHandler.create(appContext);
        this.store = AppStore.getInstance(appContext);
        super.appContext = this.appContext;
        this.apiClient = new MerchantApiClient(appContext);
        setup();
    }
}
