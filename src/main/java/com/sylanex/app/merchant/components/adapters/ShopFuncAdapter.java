/*
 * RecyclerView adapter for a list of shop functions, each a SelectionItem with a name, an optional
 * icon and an enabled flag, all in one layout and one view type. bindItem casts the holder to this
 * class's ViewHolder and passes it to bindViewHolder. bindViewHolder fills the row and sets a
 * click listener on its root. Disabled items also show the collection tip text.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.models.SelectionItem;

import java.util.List;

public class ShopFuncAdapter extends BaseRecycleViewAdapter<RecyclerView.ViewHolder, SelectionItem> {


    public ShopFuncAdapter(Context _context, List<SelectionItem> _data) {
        super(_context, _data);
    }

    @Override
    RecyclerView.ViewHolder createCustomHolder(View view, int viewType) {
        return newViewHolder(view,viewType);
    }

    public   class ViewHolder extends RecyclerView.ViewHolder {

        TextView tipText;

        TextView imageNameText;

        ImageView imageView;

        LinearLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tipText=(TextView)itemView.findViewById(R.id.tv_tip);
            imageNameText=(TextView)itemView.findViewById(R.id.tv_Imagesname);
            imageView=(ImageView)itemView.findViewById(R.id.iv_images);
            rootLayout=(LinearLayout)itemView.findViewById(R.id.layout_root);
        }
    }


    @Override
    int getItemLayout(int viewType) {
        return R.layout.item_shop;
    }

    @Override
    int getItemType(int position) {
        return 0;
    }

    void bindViewHolder(final ViewHolder viewHolder, final int position){
        final SelectionItem item=getItem(position);
        // Every step sits inside this check, so a null item leaves the row as it was last bound,
        // click listener included.
        if (item!=null) {

            viewHolder.imageNameText.setText(item.name);
            // item.iconId holds a drawable resource id, and -1 means there is no icon; the image
            // is then cleared so a recycled view does not show an old icon.
            if (item.iconId != -1) {
                viewHolder.imageView.setImageResource(item.iconId);
            } else {
                viewHolder.imageView.setImageDrawable(null);
            }
            // The tip is hidden first so a recycled row from a disabled item does not keep it. It
            // is shown again only when enabled is false.
            viewHolder.tipText.setVisibility(View.GONE);

            if (!item.enabled){
                viewHolder.tipText.setVisibility(View.VISIBLE);
                viewHolder.tipText.setText(R.string.collection_tip);
            }
            // Disabled items get the click listener too, so itemListener receives their taps as
            // well and can tell them apart by the item's enabled flag.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener!=null){
                        itemListener.onItemClick(v,position,item);
                    }
                }
            });
        }
    }

    ViewHolder newViewHolder(View view, int viewType){
        return new ViewHolder(view);
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder)holder,position);
    }
}
