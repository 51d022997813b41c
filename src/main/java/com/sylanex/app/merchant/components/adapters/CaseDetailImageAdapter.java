/*
 * Binds each ImageCacheEntity to an image view and a delete icon, using the image loader and view
 * holder from BaseListAdapter.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.ImageCacheEntity;

import java.util.List;

public class CaseDetailImageAdapter extends BaseListAdapter<ImageCacheEntity> {


    public CaseDetailImageAdapter(List<ImageCacheEntity> items, Context context) {
        super(items, context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_casedetailimage;
    }

    @Override
    public View bindItemView(int position, View convertView, ViewHolder holder) {
        ImageView detailImage=(ImageView)holder.findView(R.id.imageview_detail);
        ImageView delImage=(ImageView)holder.findView(R.id.imageview_delete);

        ImageCacheEntity entity=getItemAt(position);

        // A positive imageId loads the image from uriPath, and zero or a negative value draws the
        // entity's in-memory drawable instead. An imageId of -1 also hides the delete icon, so
        // that entry shows its drawable with no delete icon in the row.
        if (entity.imageId>0){
            imageLoader.loadImageWithOptions(detailImage,entity.uriPath,R.mipmap.backgroundholder);
        }else {
            imageLoader.loadDrawable(detailImage,entity.drawable,R.mipmap.backgroundholder);
        }

        delImage.setVisibility(entity.imageId==-1?View.GONE:View.VISIBLE);

        return convertView;
    }
}
