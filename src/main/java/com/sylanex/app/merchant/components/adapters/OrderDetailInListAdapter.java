/*
 * RecyclerView adapter that lists the SKU lines of an order: preview image, SKU name, spec list
 * and quantity, all in one layout with a single view type. createCustomHolder and bindItem are the
 * hooks it overrides from BaseRecycleViewAdapter. bindItem casts to this class's ViewHolder and
 * hands off to bindViewHolder. When data is present, each bind first resets every field and the
 * click listener and then fills them from the entity. getPreviewSize gives the total height of all
 * rows in pixels.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.account.OrderItemEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.List;

public class OrderDetailInListAdapter extends BaseRecycleViewAdapter<RecyclerView.ViewHolder,OrderItemEntity> {


    public OrderDetailInListAdapter(Context _context, List<OrderItemEntity> _data) {
        super(_context,_data);
    }

    @Override
    RecyclerView.ViewHolder createCustomHolder(View view, int viewType) {
        return newViewHolder(view,viewType);
    }

    public   class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutRoot;

        ImageView previewImage;

        TextView skuNameText;

        TextView skuSpecText;

        TextView quantityText;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutRoot = (LinearLayout)itemView.findViewById(R.id.layout_root);
            previewImage = (ImageView) itemView.findViewById(R.id.imageview_preview);
            skuNameText = (TextView) itemView.findViewById(R.id.textview_skuname);
            skuSpecText = (TextView) itemView.findViewById(R.id.textview_skuspec);
            quantityText = (TextView) itemView.findViewById(R.id.textview_quantity);
        }
    }


    @Override
    int getItemLayout(int viewType) {
        return R.layout.item_orderdetailinlist;
    }

    @Override
    int getItemType(int position) {
        return 0;
    }

    public void bindViewHolder(final ViewHolder viewHolder,int position){
        if (data==null){
            return;
        }
        final OrderItemEntity entity=getItem(position);

        // The listener and the fields are cleared before the entity null check, so a null entity
        // leaves a blank, unclickable row rather than the previous row's content.
        viewHolder.layoutRoot.setOnClickListener(null);

        // The placeholder goes in first and is replaced below only when the entity has an image
        // with a non-empty URL.
        imageLoader.loadResource(viewHolder.previewImage, R.mipmap.backgroundholder_rect,-1);

        viewHolder.skuNameText.setText("");

        viewHolder.skuSpecText.setText("");

        viewHolder.quantityText.setText("");

        if (entity==null){
            return;
        }

        if (entity.Image!=null && !TextUtils.isEmpty(entity.Image.ImageUrl)) {
            imageLoader.loadImageWithOptions(viewHolder.previewImage,entity.Image.ImageUrl,R.mipmap.backgroundholder_rect);
        }

        viewHolder.skuNameText.setText(entity.SkuName);

        // The multiply string resource is put in front of the quantity, so a quantity of 3 shows
        // as that sign followed by 3.
        viewHolder.quantityText.setText(context.getString(R.string.multiply)+entity.Quantity);

        // With a null spec list the text cleared above stays. A spec list of ["Red", "L"] shows as
        // "Red;L".
        if (entity.SkuSpec!=null){
            viewHolder.skuSpecText.setText(TextUtils.join(";",entity.SkuSpec));
        }

        // Clicks are reported through itemListener's onClick with no arguments, so the listener is
        // not told which row or entity was tapped.
        viewHolder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener!=null){
                    itemListener.onClick();
                }
            }
        });
    }

    /**
     * viewType is ignored, and every row uses the same holder class.
     */
    ViewHolder newViewHolder(View view, int viewType){
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder)holder,position);
    }

    // total height of all items, 120dp per item
    public int getPreviewSize(){
        // The dp-to-pixel result is multiplied by the item count before the cast to int. With a
        // density of 2 and 3 items: 120 dp is 240 pixels, times 3 gives 720.
        return (int)(AppUtils.dpToPx(context,120F)*getItemCount());
    }
}
