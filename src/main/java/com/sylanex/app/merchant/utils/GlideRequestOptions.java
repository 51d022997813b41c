package com.sylanex.app.merchant.utils;

import android.graphics.Bitmap;

/**
 * Each base builder method is overridden to return GlideRequestOptions, so chained calls keep this
 * subtype.
 */
public final class GlideRequestOptions extends com.bumptech.glide.f.e implements Cloneable {
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions)super.a();
    }

    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions)super.d();
    }

    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions)super.e();
    }

    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions)super.f();
    }

    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions)super.g();
    }

    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions)super.h();
    }

    public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions)super.a(sizeMultiplier);
    }

    public final GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions)super.a(width, height);
    }

    public final GlideRequestOptions downsample(com.bumptech.glide.c.d.a.j downsampleStrategy) {
        return (GlideRequestOptions)super.a(downsampleStrategy);
    }

    public final <T> GlideRequestOptions setOption(com.bumptech.glide.c.j<T> option, T value) {
        return (GlideRequestOptions)super.a(option, value);
    }

    public final GlideRequestOptions transform(com.bumptech.glide.c.n<Bitmap> transformation) {
        return (GlideRequestOptions)super.a(transformation);
    }

    public final GlideRequestOptions applyOptions(com.bumptech.glide.f.e options) {
        return (GlideRequestOptions)super.a(options);
    }

    public final GlideRequestOptions priority(com.bumptech.glide.i priority) {
        return (GlideRequestOptions)super.a(priority);
    }

    @SafeVarargs
    public final GlideRequestOptions transforms(com.bumptech.glide.c.n<Bitmap>... transformations) {
        return (GlideRequestOptions)super.a(transformations);
    }

    public final GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions)super.a(resourceId);
    }

    public final GlideRequestOptions diskCacheStrategy(com.bumptech.glide.c.b.h diskCacheStrategy) {
        return (GlideRequestOptions)super.b(diskCacheStrategy);
    }

    public final GlideRequestOptions signature(com.bumptech.glide.c.h signature) {
        return (GlideRequestOptions)super.b(signature);
    }

    public final GlideRequestOptions resourceClass(Class<?> resourceClass) {
        return (GlideRequestOptions)super.b(resourceClass);
    }

    public final GlideRequestOptions useAnimationPool(boolean toAnimate) {
        return (GlideRequestOptions)super.a(toAnimate);
    }

    public final GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions)super.b(resourceId);
    }

    public final GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestOptions)super.b(onlyRetrieveFromCache);
    }

    /**
     * Both clone paths go through cloneOptions so a copy stays a GlideRequestOptions.
     */
    @Override
    public Object clone() { return this.cloneOptions(); }
    @Override
    public com.bumptech.glide.f.e a() { return this.cloneOptions(); }
    @Override
    public com.bumptech.glide.f.e a(float sizeMultiplier) { return this.sizeMultiplier(sizeMultiplier); }
    @Override
    public com.bumptech.glide.f.e a(int width, int height) { return this.overrideSize(width, height); }
    @Override
    public com.bumptech.glide.f.e a(com.bumptech.glide.c.d.a.j downsampleStrategy) { return this.downsample(downsampleStrategy); }
    /**
     * Raw-typed overrides route base-class calls to the typed methods above, keeping the same
     * behaviour whichever name is called.
     */
    @Override
    public com.bumptech.glide.f.e a(com.bumptech.glide.c.j option, Object value) { return this.setOption(option, value); }
    @Override
    public com.bumptech.glide.f.e a(com.bumptech.glide.c.n transformation) { return this.transform(transformation); }
    @Override
    public com.bumptech.glide.f.e a(com.bumptech.glide.f.e options) { return this.applyOptions(options); }
    @Override
    public com.bumptech.glide.f.e a(com.bumptech.glide.i priority) { return this.priority(priority); }
    @Override
    public com.bumptech.glide.f.e a(com.bumptech.glide.c.n[] transformations) { return this.transforms(transformations); }
    @Override
    public com.bumptech.glide.f.e a(int resourceId) { return this.placeholder(resourceId); }
    @Override
    public com.bumptech.glide.f.e b(com.bumptech.glide.c.b.h diskCacheStrategy) { return this.diskCacheStrategy(diskCacheStrategy); }
    @Override
    public com.bumptech.glide.f.e b(com.bumptech.glide.c.h signature) { return this.signature(signature); }
    @Override
    public com.bumptech.glide.f.e b(Class resourceClass) { return this.resourceClass(resourceClass); }
    @Override
    public com.bumptech.glide.f.e a(boolean toAnimate) { return this.useAnimationPool(toAnimate); }
    @Override
    public com.bumptech.glide.f.e b(int resourceId) { return this.error(resourceId); }
    @Override
    public com.bumptech.glide.f.e b(boolean onlyRetrieveFromCache) { return this.onlyRetrieveFromCache(onlyRetrieveFromCache); }
    @Override
    public com.bumptech.glide.f.e d() { return this.centerCrop(); }
    @Override
    public com.bumptech.glide.f.e e() { return this.fitCenter(); }
    @Override
    public com.bumptech.glide.f.e f() { return this.centerInside(); }
    @Override
    public com.bumptech.glide.f.e g() { return this.circleCrop(); }
    @Override
    public com.bumptech.glide.f.e h() { return this.optionalCenterCrop(); }
}
