/*
 * Creates a new IgnoringErrorHandler on each call; the context is stored but not used, so
 * behaviour equals the parent's.
 */
package com.sylanex.app.merchant.utils.http;

import android.content.Context;

public final class AnnotatedIgnoringErrorHandler extends IgnoringErrorHandler {
    private Context context;

    private AnnotatedIgnoringErrorHandler(Context context) {
        this.context = context;
        initialize();
    }

    public static AnnotatedIgnoringErrorHandler create(Context context) {
        return new AnnotatedIgnoringErrorHandler(context);
    }

    private void initialize() {
    }
}
