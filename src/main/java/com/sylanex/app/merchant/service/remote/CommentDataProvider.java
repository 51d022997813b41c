package com.sylanex.app.merchant.service.remote;

import android.content.Context;

import com.sylanex.app.merchant.api.AppHttpClient;
import com.sylanex.app.merchant.api.MerchantApiClient;
import com.sylanex.app.merchant.utils.AppStore;
import com.sylanex.app.merchant.utils.http.AnnotatedEventErrorHandler;

public final class CommentDataProvider extends CommentService {

    private static CommentDataProvider instance;

    private Context appContext;

    private CommentDataProvider(Context context) {
        this.appContext = context;
    }

    /**
     * Only the first call creates the instance. Later calls ignore their context. The application
     * context is stored so no shorter-lived context is held.
     */
    public static CommentDataProvider getInstance(Context context) {
        if (instance == null) {
            org.androidannotations.api.b.c_2 previousScope = org.androidannotations.api.b.c_2.a((org.androidannotations.api.b.c_2) null);
            instance = new CommentDataProvider(context.getApplicationContext());
            instance.initialize();
            org.androidannotations.api.b.c_2.a(previousScope);
        }
        return instance;
    }

    /**
     * api must be built before attachCache(), which installs cache on it.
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
