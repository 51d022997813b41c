/*
 * Subclass of Glide's RequestBuilder whose load, apply, clone and option methods return
 * GlideRequestBuilder, so chained calls keep the subclass type. Each base-class method is
 * overridden to delegate to a typed twin that calls super and casts; the cast holds because the
 * base methods return this builder or its clone. The option setters keep requestOptions a
 * GlideRequestOptions.
 */
package com.sylanex.app.merchant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private; GlideRequestManager.asType is what constructs these builders.
     */
    GlideRequestBuilder(Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequestBuilder<TranscodeType> cloneBuilder() { return (GlideRequestBuilder)super.clone(); }

    public GlideRequestBuilder<TranscodeType> loadDrawable(Drawable drawable) { return (GlideRequestBuilder)super.load(drawable); }

    public GlideRequestBuilder<TranscodeType> loadInteger(Integer resourceId) { return (GlideRequestBuilder)super.load(resourceId); }

    public GlideRequestBuilder<TranscodeType> load(Object model) { return (GlideRequestBuilder)super.load(model); }

    public GlideRequestBuilder<TranscodeType> loadString(String string) { return (GlideRequestBuilder)super.load(string); }

    public GlideRequestBuilder<TranscodeType> loadBytes(byte[] model) { return (GlideRequestBuilder)super.load(model); }

    public GlideRequestBuilder<TranscodeType> applyRequestOptions(com.bumptech.glide.request.RequestOptions options) { return (GlideRequestBuilder)super.apply(options); }

    /**
     * If the mutable options already are a GlideRequestOptions, the transforms go straight onto
     * them; otherwise a new GlideRequestOptions first copies the current requestOptions and then
     * takes the transforms. Either way requestOptions ends as a GlideRequestOptions, and
     * placeholder, diskCacheStrategy and error below follow the same pattern.
     */
    public GlideRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        this.requestOptions = (this.getMutableOptions() instanceof GlideRequestOptions ? ((GlideRequestOptions)this.getMutableOptions()).transforms(transformations) : (new GlideRequestOptions()).applyOptions(this.requestOptions).transforms(transformations));
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        this.requestOptions = (this.getMutableOptions() instanceof GlideRequestOptions ? ((GlideRequestOptions)this.getMutableOptions()).placeholder(resourceId) : (new GlideRequestOptions()).applyOptions(this.requestOptions).placeholder(resourceId));
        return this;
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        this.requestOptions = (this.getMutableOptions() instanceof GlideRequestOptions ? ((GlideRequestOptions)this.getMutableOptions()).diskCacheStrategy(strategy) : (new GlideRequestOptions()).applyOptions(this.requestOptions).diskCacheStrategy(strategy));
        return this;
    }

    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        this.requestOptions = (this.getMutableOptions() instanceof GlideRequestOptions ? ((GlideRequestOptions)this.getMutableOptions()).error(resourceId) : (new GlideRequestOptions()).applyOptions(this.requestOptions).error(resourceId));
        return this;
    }

    /**
     * These overrides send calls made through the base RequestBuilder type to the typed methods
     * above, so the object keeps returning GlideRequestBuilder.
     */
    @Override
    public com.bumptech.glide.RequestBuilder load(Drawable drawable) { return this.loadDrawable(drawable); }
    @Override
    public com.bumptech.glide.RequestBuilder load(Integer resourceId) { return this.loadInteger(resourceId); }
    @Override
    public com.bumptech.glide.RequestBuilder load(String string) { return this.loadString(string); }
    @Override
    public com.bumptech.glide.RequestBuilder load(byte[] model) { return this.loadBytes(model); }
    @Override
    public com.bumptech.glide.RequestBuilder apply(com.bumptech.glide.request.RequestOptions options) { return this.applyRequestOptions(options); }
    /**
     * Goes through cloneBuilder and super.clone, so the copy keeps this class.
     */
    @Override
    public com.bumptech.glide.RequestBuilder clone() { return this.cloneBuilder(); }
}
