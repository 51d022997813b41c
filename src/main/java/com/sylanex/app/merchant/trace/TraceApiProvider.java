/*
 * Keeps a single TraceApi for the whole app, built on the first getInstance call. It holds the
 * application context rather than the caller's. init wires the inherited httpClient, errorHandler,
 * store, appContext and apiClient before setup() runs, so every later call gets the same fully
 * set-up object.
 */
package com.sylanex.app.merchant.trace;

import android.content.Context;

import com.sylanex.app.merchant.api.AppHttpClient;
import com.sylanex.app.merchant.api.MerchantApiClient;
import com.sylanex.app.merchant.utils.AppStore;
import com.sylanex.app.merchant.utils.http.AnnotatedEventErrorHandler;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TraceApiProvider extends TraceApi {

    private static TraceApiProvider instance;
    private Context context;

    private TraceApiProvider(Context context) {
        this.context = context;
    }

    public static TraceApiProvider getInstance(Context context) {
        if (instance == null) {
            // The notifier swap brackets construction and init, and whatever notifier was active
            // before is put back afterward.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

            instance = new TraceApiProvider(context.getApplicationContext());
            instance.init();

            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init() {
        this.httpClient = AppHttpClient.getInstance(this.context);
        this.errorHandler = AnnotatedEventErrorHandler.create(this.context);
        this.store = AppStore.getInstance(context);
        this.appContext = context;
        this.apiClient = new MerchantApiClient(context);
        this.setup();
    }


}
