/*
 * Creates a new AuthInterceptor on each call and copies the given context into the parent's field
 * during construction, so intercept can read preferences.
 */
package com.sylanex.app.merchant.utils.http;

import android.content.Context;

public final class AnnotatedAuthInterceptor extends AuthInterceptor {
    private Context context;

    // region Constructor
    private AnnotatedAuthInterceptor(Context context) {
        this.context = context;
        initialize();
    }

    private void initialize() {
        super.context = this.context;
    }

    public static AnnotatedAuthInterceptor create(Context context) {
        return new AnnotatedAuthInterceptor(context);
    }
    // endregion
}
