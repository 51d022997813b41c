/*
 * Returns the app-wide SystemConfigApi, making it on the first request and reusing it afterwards.
 * Construction stores only the application context. init then assigns the inherited HTTP client,
 * error handler, store and API client and calls setup() only after all of them are in place.
 */
package com.sylanex.app.merchant.systemconfig;

import android.content.Context;

import com.sylanex.app.merchant.api.AppHttpClient;
import com.sylanex.app.merchant.api.MerchantApiClient;
import com.sylanex.app.merchant.utils.AppStore;
import com.sylanex.app.merchant.utils.http.AnnotatedEventErrorHandler;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemConfigProvider extends SystemConfigApi {

    private static SystemConfigProvider instance;
    private Context context;

    private SystemConfigProvider(Context context) {
        this.context = context;
    }

    public static SystemConfigProvider getInstance(Context context) {
        if (instance == null) {
            // Clearing the AndroidAnnotations notifier here and restoring it below brackets
            // construction, so the caller's notifier is unchanged when getInstance returns.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SystemConfigProvider(context.getApplicationContext());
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
