/*
 * Builds selection-aware drawables and text colors from resource ids, and loads images into
 * ImageViews through the Glide request wrappers. Every loader caches to disk only when
 * WRITE_EXTERNAL_STORAGE is granted. Each loader adds bitmap transforms only when some are given,
 * and uses a single id for both placeholder and error. The context field must be set before any
 * method is called, as AppDrawableHelper does.
 */
package com.sylanex.app.merchant.utils;

import android.Manifest;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class DrawableHelper {

    /**
     * Package-private so a subclass can fill it; resources and the Glide request manager both come
     * from it.
     */
    Context context;

    public StateListDrawable createStateDrawable(int defaultId, int selectedId) {

        StateListDrawable drawable = new StateListDrawable();
        Resources resources = context.getResources();

        // -1 stands for "no drawable" for that state and is passed on as null.
        Drawable defaultDrawable = (defaultId == -1) ? null : resources.getDrawable(defaultId);
        Drawable selectedDrawable = (selectedId == -1) ? null : resources.getDrawable(selectedId);

        // The first matching state set wins, so the selected-and-enabled entry must come before
        // the empty set, which matches every state. A selected, enabled view gets
        // selectedDrawable; a selected but disabled view falls through to the default.
        drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, selectedDrawable);
        drawable.addState(new int[]{}, defaultDrawable);

        return drawable;
    }

    public void loadResource(ImageView target, int resId, int error, Transformation<Bitmap>... transforms) {
        if (target == null) return;

        GlideRequestBuilder<Drawable> builder = GlideHelper.getRequestManager(context).asDrawable();
        // ALL when the permission is granted, otherwise NONE, so nothing is cached to disk.
        DiskCacheStrategy cacheStrategy = AppUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ?
                DiskCacheStrategy.ALL : DiskCacheStrategy.NONE;

        // transform is called only for a non-empty array; null or no varargs loads the plain
        // resource.
        if (transforms != null && transforms.length > 0) {
            builder = builder.loadInteger(resId).transform(transforms);
        } else {
            builder = builder.loadInteger(resId);
        }

        // The same id serves as placeholder and error image.
        builder.placeholder(error).error(error)
                .diskCacheStrategy(cacheStrategy)
                .into(target);
    }

    /**
     * Same flow as loadResource, but the source is an existing Drawable object.
     */
    public void loadDrawable(ImageView target, Drawable drawable, int error, Transformation<Bitmap>... transforms) {
        if (target == null) return;

        GlideRequestBuilder<Drawable> builder = GlideHelper.getRequestManager(context).asDrawable();
        DiskCacheStrategy cacheStrategy = AppUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ?
                DiskCacheStrategy.ALL : DiskCacheStrategy.NONE;

        if (transforms != null && transforms.length > 0) {
            builder = builder.loadDrawable(drawable).transform(transforms);
        } else {
            builder = builder.loadDrawable(drawable);
        }

        builder.placeholder(error).error(error)
                .diskCacheStrategy(cacheStrategy)
                .into(target);
    }

    public void loadImage(ImageView target, String url) {
        // -1 is passed on as the placeholder, so an empty url leaves the view unchanged.
        loadImageWithOptions(target, url, -1);
    }

    public void loadImageWithOptions(ImageView target, String url, int placeholder, Transformation<Bitmap>... transforms) {
        if (target == null) return;

        if (!TextUtils.isEmpty(url)) {
            // raw type: the gif request and the drawable request have different resource types
            GlideRequestBuilder builder;
            // The check ignores case but needs the url to end in the extension: "a.GIF" loads as a
            // gif, "a.gif?x=1" loads as a plain drawable.
            if (url.toLowerCase().endsWith(".gif")) {
                builder = GlideHelper.getRequestManager(context).asGif();
            } else {
                builder = GlideHelper.getRequestManager(context).asDrawable();
            }

            DiskCacheStrategy cacheStrategy = AppUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ?
                    DiskCacheStrategy.ALL : DiskCacheStrategy.NONE;
            if (transforms != null && transforms.length > 0) {
                builder = builder.loadString(url).transform(transforms);
            } else {
                builder = builder.loadString(url);
            }

            builder.placeholder(placeholder).error(placeholder)
                    .diskCacheStrategy(cacheStrategy)
                    .into(target);
        } else if (placeholder != -1) {
            // With no url no request is made; the placeholder is set directly, and with -1 the
            // view keeps its current image.
            target.setImageResource(placeholder);
        }
    }

    /**
     * index follows getCompoundDrawables order: 0 left, 1 top, 2 right, 3 bottom. Any other index
     * changes no bounds, but the drawables are still set again.
     */
    public void setDrawableBounds(TextView target, int width, int height, int index) {
        if (target == null) return;

        Drawable[] drawables = target.getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            if (i == index) {
                drawables[i].setBounds(0, 0, width, height);
            }
        }
        // Setting the drawables back makes the view use the new bounds; setCompoundDrawables keeps
        // each drawable's bounds as they are.
        target.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public ColorStateList createTextColor(int defaultColor, int selectedColor) {
        int[] stateSet = new int[]{};
        int[] stateSelected = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};
        // The order matches createStateDrawable: selected and enabled gets selectedColor, every
        // other state falls through to defaultColor.
        int[][] states = new int[][]{stateSelected, stateSet};
        int[] colors = new int[]{selectedColor, defaultColor};
        return new ColorStateList(states, colors);
    }
}
