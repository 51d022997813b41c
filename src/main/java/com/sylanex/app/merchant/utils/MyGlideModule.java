package com.sylanex.app.merchant.utils;

import android.content.Context;

import com.bumptech.glide.f_2;
import com.sylanex.app.merchant.appsys.AppConfig;

public class MyGlideModule extends com.bumptech.glide.d.a_2 {
    /**
     * Caps the on-disk image cache at 31457280 bytes, which is 30 * 1024 * 1024, under
     * AppConfig.picsDir.
     */
    @Override
    public void a(Context context, f_2 builder) {
        // 30 MB disk cache in the pictures directory
        builder.a(new com.bumptech.glide.c.b.b.d(AppConfig.picsDir, 31457280));
    }
}
