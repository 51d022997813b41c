package com.sylanex.app.merchant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e_2;

/**
 * Overrides return GlideRequestBuilder so chained load calls keep this type.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.k<TranscodeType> implements Cloneable {
    GlideRequestBuilder(e_2 glide, com.bumptech.glide.l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public Object clone() { return this.cloneBuilder(); }

    public GlideRequestBuilder<TranscodeType> cloneBuilder() { return (GlideRequestBuilder)super.b(); }

    public GlideRequestBuilder<TranscodeType> loadDrawable(Drawable drawable) { return (GlideRequestBuilder)super.a(drawable); }

    public GlideRequestBuilder<TranscodeType> loadInteger(Integer resourceId) { return (GlideRequestBuilder)super.a(resourceId); }

    public GlideRequestBuilder<TranscodeType> load(Object model) { return (GlideRequestBuilder)super.a(model); }

    public GlideRequestBuilder<TranscodeType> loadString(String string) { return (GlideRequestBuilder)super.a(string); }

    public GlideRequestBuilder<TranscodeType> loadBytes(byte[] model) { return (GlideRequestBuilder)super.a(model); }

    public GlideRequestBuilder<TranscodeType> applyRequestOptions(com.bumptech.glide.f.e options) { return (GlideRequestBuilder)super.a(options); }

    public GlideRequestBuilder<TranscodeType> transform(com.bumptech.glide.c.n<Bitmap>... transformations) {
        // Plain base options are first copied into a GlideRequestOptions, so later calls take the
        // cast branch.
        this.b = (this.a() instanceof GlideRequestOptions ? ((GlideRequestOptions)this.a()).transforms(transformations) : (new GlideRequestOptions()).applyOptions(this.b).transforms(transformations));
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        this.b = (this.a() instanceof GlideRequestOptions ? ((GlideRequestOptions)this.a()).placeholder(resourceId) : (new GlideRequestOptions()).applyOptions(this.b).placeholder(resourceId));
        return this;
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.c.b.h strategy) {
        this.b = (this.a() instanceof GlideRequestOptions ? ((GlideRequestOptions)this.a()).diskCacheStrategy(strategy) : (new GlideRequestOptions()).applyOptions(this.b).diskCacheStrategy(strategy));
        return this;
    }

    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        this.b = (this.a() instanceof GlideRequestOptions ? ((GlideRequestOptions)this.a()).error(resourceId) : (new GlideRequestOptions()).applyOptions(this.b).error(resourceId));
        return this;
    }

    /**
     * Base-class entry points forward to the typed methods, so either name behaves the same.
     */
    @Override
    public com.bumptech.glide.k a(Drawable drawable) { return this.loadDrawable(drawable); }
    @Override
    public com.bumptech.glide.k a(Integer resourceId) { return this.loadInteger(resourceId); }
    @Override
    public com.bumptech.glide.k a(Object model) { return this.load(model); }
    @Override
    public com.bumptech.glide.k a(String string) { return this.loadString(string); }
    @Override
    public com.bumptech.glide.k a(byte[] model) { return this.loadBytes(model); }
    @Override
    public com.bumptech.glide.k a(com.bumptech.glide.f.e options) { return this.applyRequestOptions(options); }
    @Override
    public com.bumptech.glide.k b() { return this.cloneBuilder(); }
}
