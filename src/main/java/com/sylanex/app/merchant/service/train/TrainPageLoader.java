/*
 * Provides one process-wide TrainPageLoader on the application context. The first getInstance call
 * builds it with the view-change notifier suppressed, then init assigns the client, handler,
 * store, context and API client inherited from TrainPageFetcher and calls setup. Callers then
 * fetch pages through getTrainPage.
 */
package com.sylanex.app.merchant.service.train;

import android.content.Context;

import com.sylanex.app.merchant.api.AppHttpClient;
import com.sylanex.app.merchant.api.MerchantApiClient;
import com.sylanex.app.merchant.utils.AppStore;
import com.sylanex.app.merchant.utils.http.AnnotatedEventErrorHandler;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainPageLoader extends TrainPageFetcher {

    private static TrainPageLoader instance;
    private Context context;

    private TrainPageLoader(Context ctx) {
        context = ctx;
    }

    public static TrainPageLoader getInstance(Context ctx) {
        if (instance == null) {
            // The previous notifier is saved here so it can be restored once construction
            // finishes.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

            // The application context is stored rather than the caller's context, and only the
            // first caller's context is used.
            instance = new TrainPageLoader(ctx.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }

    /**
     * Fields must be assigned before setup() is called.
     */
    private void init() {
        httpClient = AppHttpClient.getInstance(context);
        errorHandler = AnnotatedEventErrorHandler.create(context);
        store = AppStore.getInstance(context);
        appContext = context;
        apiClient = new MerchantApiClient(context);
        this.setup();
    }

}
