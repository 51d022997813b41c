/*
 * Builds and caches one AccountApi whose dependencies come from the application context:
 * getInstance creates it on first use, and initialize wires the HTTP client, error handler, store,
 * context and a MerchantApiClient before setup installs the error handler on that client.
 */
package com.sylanex.app.merchant.service.remote;

import android.content.Context;

import com.sylanex.app.merchant.api.AppHttpClient;
import com.sylanex.app.merchant.api.MerchantApiClient;
import com.sylanex.app.merchant.utils.AppStore;
import com.sylanex.app.merchant.utils.http.AnnotatedEventErrorHandler;

public final class AccountApiProvider extends AccountApi {

    private static AccountApiProvider instance;

    private Context appContext;

    private AccountApiProvider(Context context) {
        this.appContext = context;
    }

    /**
     * Only the first call builds the instance; later calls return it and ignore their context
     * argument.
     */
    public static AccountApiProvider getInstance(Context context) {
        if (instance == null) {
            org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
            instance = new AccountApiProvider(context.getApplicationContext());
            instance.initialize();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * apiClient must exist before setup(), which installs errorHandler on it.
     */
    private void initialize() {
        this.httpClient = AppHttpClient.getInstance(appContext);
        this.errorHandler = AnnotatedEventErrorHandler.create(appContext);
        this.store = AppStore.getInstance(appContext);
        // The private appContext hides ApiBase's field, so the value is copied up here for login
        // and logout to read.
        super.appContext = this.appContext;
        this.apiClient = new MerchantApiClient(appContext);
        setup();
    }
}
