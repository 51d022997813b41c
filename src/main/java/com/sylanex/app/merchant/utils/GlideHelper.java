/*
 * Returns Glide's request manager for the context cast to GlideRequestManager, which succeeds only
 * when Glide builds that subclass.
 */
package com.sylanex.app.merchant.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelper {
    public static GlideRequestManager getRequestManager(Context context) {
        return (GlideRequestManager)Glide.with(context);
    }
}
