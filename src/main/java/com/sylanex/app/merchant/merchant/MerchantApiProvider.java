/*
 * Creates one MerchantApi bound to the application context on first use and caches it, ignoring
 * the context passed to later getInstance calls. Initialization fills the ApiBase fields from the
 * shared AppHttpClient and AppStore, a new error handler and a MerchantApiClient, and finishes
 * with setup().
 */
package com.sylanex.app.merchant.merchant;

import android.content.Context;

import com.sylanex.app.merchant.api.AppHttpClient;
import com.sylanex.app.merchant.api.MerchantApiClient;
import com.sylanex.app.merchant.utils.AppStore;
import com.sylanex.app.merchant.utils.http.AnnotatedEventErrorHandler;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MerchantApiProvider extends MerchantApi {

    private static MerchantApiProvider instance;
    private Context context;

    private MerchantApiProvider(Context context) {
        this.context = context;
    }

    public static MerchantApiProvider getInstance(Context context) {
        if (instance == null) {
            // No notifier is active while the provider is built, and the caller's one is put back
            // once init returns.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new MerchantApiProvider(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init() {
        this.httpClient = AppHttpClient.getInstance(context);
        this.errorHandler = AnnotatedEventErrorHandler.create(context);
        this.store = AppStore.getInstance(context);
        this.appContext = context;
        this.apiClient = new MerchantApiClient(context);
        this.setup();
    }
}
