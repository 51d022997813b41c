/*
 * Builds the string-list settings service once per process on the application context. The first
 * getInstance call wires the inherited HTTP client, error handler, store, context and API client,
 * then runs setup. Later calls reuse that instance.
 */
package com.sylanex.app.merchant.service.config;

import android.content.Context;

import com.sylanex.app.merchant.api.AppHttpClient;
import com.sylanex.app.merchant.api.MerchantApiClient;
import com.sylanex.app.merchant.utils.AppStore;
import com.sylanex.app.merchant.utils.http.AnnotatedEventErrorHandler;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppSettings extends StringListSettings {

    private static AppSettings instance;
    private Context context;

    private AppSettings(Context ctx) {
        context = ctx;
    }

    public static AppSettings getInstance(Context ctx) {
        if (instance == null) {
            // The view-change notifier is suppressed only while the instance is built and
            // initialised, and is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

            instance = new AppSettings(ctx.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }

    /**
     * Fields must be set before setup() runs.
     */
    private void init() {
        httpClient = AppHttpClient.getInstance(context);
        errorHandler = AnnotatedEventErrorHandler.create(context);
        store = AppStore.getInstance(context);
        appContext = context;
        // The API client is created fresh for this service, while the HTTP client and store come
        // from their own getInstance factories.
        apiClient = new MerchantApiClient(context);
        this.setup();
    }
}
