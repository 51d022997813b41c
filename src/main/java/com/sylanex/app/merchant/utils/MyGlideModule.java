package com.sylanex.app.merchant.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.sylanex.app.merchant.appsys.AppPaths;

public class MyGlideModule extends com.bumptech.glide.module.AppGlideModule {
    /**
     * Caps the on-disk image cache at 31457280 bytes, which is 30 * 1024 * 1024, under
     * AppPaths.picsDir.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 30 MB disk cache in the pictures directory
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(AppPaths.picsDir, 31457280));
    }
}
