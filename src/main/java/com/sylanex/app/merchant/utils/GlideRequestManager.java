package com.sylanex.app.merchant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e_2;

public class GlideRequestManager extends com.bumptech.glide.l {
    public GlideRequestManager(e_2 glide, com.bumptech.glide.manager.h treeNode, com.bumptech.glide.manager.l requestTracker, Context context) { super(glide, treeNode, requestTracker, context); }

    public GlideRequestBuilder<Drawable> asDrawable() { return (GlideRequestBuilder)super.h(); }

    public GlideRequestBuilder<Bitmap> asBitmap() { return (GlideRequestBuilder)super.f(); }

    public GlideRequestBuilder<com.bumptech.glide.c.d.e.c_2> asGif() { return (GlideRequestBuilder)super.g(); }

    /**
     * A new builder for the given class is created with this manager's Glide instance and context.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) { return new GlideRequestBuilder<>(this.a, this, resourceClass, this.b); }

    @Override
    public com.bumptech.glide.k a(Class resourceClass) { return this.asType(resourceClass); }

    @Override
    protected void a(com.bumptech.glide.f.e requestOptions) {
        // Options set on the manager are wrapped in GlideRequestOptions, so builders can rely on
        // that subtype.
        com.bumptech.glide.f.e options = !(requestOptions instanceof GlideRequestOptions) ? (new GlideRequestOptions()).applyOptions(requestOptions) : requestOptions;
        super.a(options);
    }

    @Override
    public com.bumptech.glide.k f() { return this.asBitmap(); }
    @Override
    public com.bumptech.glide.k g() { return this.asGif(); }
    @Override
    public com.bumptech.glide.k h() { return this.asDrawable(); }
}
