/*
 * Supplies one shared AccountApi for the process, built from the application context. It is wired
 * to the shared HTTP client, error handler and store and to a new MerchantApiClient. The first
 * getInstance call constructs and initializes it, and every later call returns that same object
 * and ignores its context argument.
 */
package com.sylanex.app.merchant.merchant;

import android.content.Context;

import com.sylanex.app.merchant.api.AppHttpClient;
import com.sylanex.app.merchant.api.MerchantApiClient;
import com.sylanex.app.merchant.utils.AppStore;
import com.sylanex.app.merchant.utils.http.AnnotatedEventErrorHandler;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountProvider extends AccountApi {

    private static AccountProvider instance;
    private Context context;

    private AccountProvider(Context context) {
        this.context = context;
    }

    public static AccountProvider getInstance(Context context) {
        if (instance == null) {
            // The current AndroidAnnotations notifier is cleared while the instance is built and
            // restored after init, leaving the caller's notifier as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new AccountProvider(context.getApplicationContext());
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
