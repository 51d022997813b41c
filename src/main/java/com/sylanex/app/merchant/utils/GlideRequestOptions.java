/*
 * RequestOptions subclass whose mutators return GlideRequestOptions, so option chains keep the
 * subclass type. Each typed method calls the base method and casts; the cast holds as long as the
 * base returns this instance or a clone, and clone is routed to cloneOptions so a copy keeps this
 * class. Base-named methods that would return plain RequestOptions (clone, override, set, apply,
 * decode) are overridden to forward to the typed ones.
 */
package com.sylanex.app.merchant.utils;

import android.graphics.Bitmap;

public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions)super.clone();
    }

    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions)super.centerCrop();
    }

    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions)super.fitCenter();
    }

    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions)super.centerInside();
    }

    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions)super.circleCrop();
    }

    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions)super.optionalCenterCrop();
    }

    public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * Named overrideSize so it can call super.override; override below forwards here, and calling
     * super keeps that from looping back.
     */
    public final GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions)super.override(width, height);
    }

    public final GlideRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions)super.downsample(downsampleStrategy);
    }

    /**
     * Stores a typed option value; set below forwards here with raw types.
     */
    public final <T> GlideRequestOptions setOption(com.bumptech.glide.load.Option<T> option, T value) {
        return (GlideRequestOptions)super.set(option, value);
    }

    public final GlideRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequestOptions)super.transform(transformation);
    }

    /**
     * Merges another options object into this one and returns it as GlideRequestOptions;
     * GlideRequestBuilder and GlideRequestManager use it to convert plain options.
     */
    public final GlideRequestOptions applyOptions(com.bumptech.glide.request.RequestOptions options) {
        return (GlideRequestOptions)super.apply(options);
    }

    public final GlideRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (GlideRequestOptions)super.priority(priority);
    }

    @SafeVarargs
    public final GlideRequestOptions transforms(com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions)super.transforms(transformations);
    }

    public final GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions)super.placeholder(resourceId);
    }

    public final GlideRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions)super.diskCacheStrategy(diskCacheStrategy);
    }

    public final GlideRequestOptions signature(com.bumptech.glide.load.Key signature) {
        return (GlideRequestOptions)super.signature(signature);
    }

    /**
     * Maps to the base decode, which sets the resource class used for decoding.
     */
    public final GlideRequestOptions resourceClass(Class<?> resourceClass) {
        return (GlideRequestOptions)super.decode(resourceClass);
    }

    public final GlideRequestOptions useAnimationPool(boolean toAnimate) {
        return (GlideRequestOptions)super.useAnimationPool(toAnimate);
    }

    public final GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions)super.error(resourceId);
    }

    public final GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestOptions)super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * A call through the RequestOptions type still lands in the typed methods, e.g. apply(other)
     * on this object returns a GlideRequestOptions at runtime.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions clone() { return this.cloneOptions(); }
    @Override
    public com.bumptech.glide.request.RequestOptions override(int width, int height) { return this.overrideSize(width, height); }
    @Override
    public com.bumptech.glide.request.RequestOptions set(com.bumptech.glide.load.Option option, Object value) { return this.setOption(option, value); }
    @Override
    public com.bumptech.glide.request.RequestOptions apply(com.bumptech.glide.request.RequestOptions options) { return this.applyOptions(options); }
    @Override
    public com.bumptech.glide.request.RequestOptions decode(Class resourceClass) { return this.resourceClass(resourceClass); }
}
