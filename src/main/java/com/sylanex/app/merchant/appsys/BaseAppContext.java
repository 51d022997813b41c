package com.sylanex.app.merchant.appsys;

import android.content.Context;

/**
 * Base of AppContextInitializer: holds the application context.
 */
public class BaseAppContext {

    protected Context appContext;

    public void attachContext(Context context) {
        // Keeps the application context rather than the one passed in, so an activity given here
        // is not held on to.
        appContext = context.getApplicationContext();
    }
}
