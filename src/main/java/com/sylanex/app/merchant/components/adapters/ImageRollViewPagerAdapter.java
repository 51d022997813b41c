/*
 * Pager adapter that creates one full-size ImageView per image path and loads it through the
 * shared DrawableHelper with a rectangular placeholder. The scale type, CENTER_CROP unless
 * changed, applies to pages as they are created, so the setter asks for a refresh. A null path
 * list yields no pages.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.utils.AppDrawableHelper;
import com.sylanex.app.merchant.utils.DrawableHelper;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

public class ImageRollViewPagerAdapter extends StaticPagerAdapter {
    private Context context;
    private DrawableHelper imageLoader;
    private List<String> imagePaths;
    private ImageView.ScaleType scaleType;

    public ImageRollViewPagerAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.imageLoader = AppDrawableHelper.getInstance(this.context);
        this.scaleType = ImageView.ScaleType.CENTER_CROP;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        // Pages already created keep their old scale type, so the refresh is what applies the new
        // one to them.
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(this.scaleType);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String imagePath = this.imagePaths.get(position);
        // An empty path leaves a blank ImageView, with no load and no placeholder.
        if (!TextUtils.isEmpty(imagePath)) {
            this.imageLoader.loadImageWithOptions(view, imagePath, R.mipmap.backgroundholder_rect);
        }
        return view;
    }

    @Override
    public int getCount() {

        return this.imagePaths == null ? 0 : this.imagePaths.size();
    }
}
