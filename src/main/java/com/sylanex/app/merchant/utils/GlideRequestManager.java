/*
 * RequestManager subclass that hands out GlideRequestBuilder instances and keeps its default
 * options as GlideRequestOptions. Every builder is made by asType, reached through the overridden
 * as, so the casts in asDrawable, asBitmap and asGif hold when the base methods create builders
 * through as.
 */
package com.sylanex.app.merchant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

public class GlideRequestManager extends com.bumptech.glide.RequestManager {
    public GlideRequestManager(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) { super(glide, lifecycle, treeNode, context); }

    public GlideRequestBuilder<Drawable> asDrawable() { return (GlideRequestBuilder)super.asDrawable(); }

    public GlideRequestBuilder<Bitmap> asBitmap() { return (GlideRequestBuilder)super.asBitmap(); }

    public GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() { return (GlideRequestBuilder)super.asGif(); }

    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) { return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context); }

    @Override
    public com.bumptech.glide.RequestBuilder as(Class resourceClass) { return this.asType(resourceClass); }

    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Options of any other type are copied onto a new GlideRequestOptions, so builders created
        // later can treat their options as that subclass.
        com.bumptech.glide.request.RequestOptions options = !(requestOptions instanceof GlideRequestOptions) ? (new GlideRequestOptions()).applyOptions(requestOptions) : requestOptions;
        super.setRequestOptions(options);
    }
}
