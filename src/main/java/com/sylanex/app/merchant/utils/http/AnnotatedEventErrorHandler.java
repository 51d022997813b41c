/*
 * Creates a new EventErrorHandler on each call; the kept context is not used, so it behaves
 * exactly like the parent.
 */
package com.sylanex.app.merchant.utils.http;

import android.content.Context;

public final class AnnotatedEventErrorHandler extends EventErrorHandler {
    private Context context;

    // region Constructor
    private AnnotatedEventErrorHandler(Context context) {
        this.context = context;
        initialize();
    }

    private void initialize() {

    }

    public static AnnotatedEventErrorHandler create(Context context) {
        return new AnnotatedEventErrorHandler(context);
    }
    // endregion
}
