/*
 * Pairs an image id and URI path with an Android Drawable, and has no Jackson annotation.
 */
package com.sylanex.app.merchant.entities;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ImageCacheEntity implements Serializable {
    public int imageId;
    public String uriPath;
    public Drawable drawable;
}
