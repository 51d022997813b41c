/*
 * Provides one process-wide SystemConfigSettings on the application context. The first getInstance
 * call builds it with the view-change notifier suppressed, then init fills the fields that
 * SystemConfigFetcher inherits before running setup. Callers then use getSystemConfig on that
 * shared instance.
 */
package com.sylanex.app.merchant.service.config;

import android.content.Context;

import com.sylanex.app.merchant.api.AppHttpClient;
import com.sylanex.app.merchant.api.MerchantApiClient;
import com.sylanex.app.merchant.utils.AppStore;
import com.sylanex.app.merchant.utils.http.AnnotatedEventErrorHandler;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemConfigSettings extends SystemConfigFetcher {

    private static SystemConfigSettings instance;
    private Context context;

    private SystemConfigSettings(Context ctx) {
        context = ctx;
    }

    public static SystemConfigSettings getInstance(Context ctx) {
        // The null check makes construction happen once, and later calls ignore their context
        // argument.
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

            instance = new SystemConfigSettings(ctx.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }

    /**
     * Sets the inherited client, handler, store and context before setup(), which may rely on
     * them.
     */
    private void init() {
        httpClient = AppHttpClient.getInstance(context);
        errorHandler = AnnotatedEventErrorHandler.create(context);
        store = AppStore.getInstance(context);
        appContext = context;
        // Each service builds its own MerchantApiClient, while the HTTP client and store are
        // shared instances.
        apiClient = new MerchantApiClient(context);
        this.setup();
    }
}
