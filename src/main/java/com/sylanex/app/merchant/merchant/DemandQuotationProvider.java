/*
 * Holds the single DemandQuotationApi instance, created on the first getInstance call from the
 * application context, so the static field keeps no Activity alive. init assigns the inherited
 * httpClient, errorHandler, store, appContext and apiClient and only then calls setup(), so
 * setup() sees all of them set.
 */
package com.sylanex.app.merchant.merchant;

import android.content.Context;

import com.sylanex.app.merchant.api.AppHttpClient;
import com.sylanex.app.merchant.api.MerchantApiClient;
import com.sylanex.app.merchant.utils.AppStore;
import com.sylanex.app.merchant.utils.http.AnnotatedEventErrorHandler;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DemandQuotationProvider extends DemandQuotationApi {

    private static DemandQuotationProvider instance;
    private Context context;

    private DemandQuotationProvider(Context context) {
        this.context = context;
    }

    public static DemandQuotationProvider getInstance(Context context) {
        if (instance == null) {
            // The previous notifier is saved and put back after init, so the swap to null lasts
            // only for construction.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new DemandQuotationProvider(context.getApplicationContext());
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
