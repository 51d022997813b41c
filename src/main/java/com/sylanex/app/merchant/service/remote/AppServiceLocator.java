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

    /**
     * Only the first call creates the instance. Later calls ignore their context. Keeping the
     * application context avoids holding a shorter-lived context in a static field.
     */
    public static AppServiceLocator getInstance(Context context) {
        if (instance == null) {
            org.androidannotations.api.b.c_2 previousScope = org.androidannotations.api.b.c_2.a((org.androidannotations.api.b.c_2) null);
            instance = new AppServiceLocator(context.getApplicationContext());
            instance.initialize();
            org.androidannotations.api.b.c_2.a(previousScope);
        }
        return instance;
    }

    /**
     * The api client must exist before attachCache(), which installs the cache on it.
     */
    private void initialize() {
        this.store = AppHttpClient.getInstance(appContext);
        this.cache = AnnotatedEventErrorHandler.create(appContext);
        this.settings = AppStore.getInstance(appContext);
        this.context = this.appContext;
        this.api = new MerchantApiClient(appContext);
        attachCache();
    }
}
