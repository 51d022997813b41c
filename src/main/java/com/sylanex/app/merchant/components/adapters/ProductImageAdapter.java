/*
 * Shows photo paths as square image cells for a grid of columnsCount columns. The constructor
 * computes the cell side once from the screen width, and getItemSize exposes it so callers can
 * size the grid to match. Each bind sets the cell's size and padding, then loads the photo or a
 * placeholder.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.List;

public class ProductImageAdapter extends BaseListAdapter {

    /**
     * The defaults for itemSize and imagePadding are replaced in the constructor.
     */
    private int itemSize = 100;
    private int imagePadding = 10;

    public ProductImageAdapter(List<String> photosPath, Context context, int columnsCount) {
        super(photosPath, context);
        // Cell side is (screen width - 2 x 15dp) / columnsCount, truncated to int. Example: 1080
        // px at density 3 gives 1080 - 90 = 990, and 3 columns give 330 px. columnsCount must be
        // positive; 0 throws ArithmeticException from the integer division.
        itemSize = (int) ((AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 15) * 2)) / columnsCount;
        imagePadding = (int) AppUtils.dpToPx(context, 2);
    }

    public int getItemSize() {
        return itemSize;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_comment;
    }

    @Override
    public View bindItemView(int position, View convertView, ViewHolder holder) {
        FrameLayout root = (FrameLayout) holder.findView(R.id.item_root);
        ImageView imageView = (ImageView) holder.findView(R.id.imageView_item);

        String photoPath = (String) getItem(position);

        // The root's existing layout params are changed in place to the square size.
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        lp.width = itemSize;
        lp.height = itemSize;

        imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        // Both null and empty paths fall back to the placeholder resource.
        if (!TextUtils.isEmpty(photoPath)) {
            imageLoader.loadImageWithOptions(imageView, photoPath,
                    R.mipmap.backgroundholder_rect);

        } else {
            imageLoader.loadResource(imageView, R.mipmap.backgroundholder_rect, -1);
        }
        return convertView;
    }
}
