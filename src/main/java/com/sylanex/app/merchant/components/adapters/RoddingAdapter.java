/*
 * RecyclerView adapter that lists demand quotations, one layout and one view type for all rows.
 * Each row shows a title, area, people count, end date, optional remarks and a status image.
 * bindItem casts the holder to this class's ViewHolder and passes it to bindViewHolder.
 * bindViewHolder fills the text from a DemandQuotationEntity and uses the undetermined string for
 * any empty value. Only the status image takes taps, and it reports the view, position and
 * quotation to itemListener.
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
import com.sylanex.app.merchant.entities.merchant.DemandQuotationEntity;

import java.util.List;

public class RoddingAdapter extends BaseRecycleViewAdapter<RecyclerView.ViewHolder,DemandQuotationEntity> {


    public RoddingAdapter(Context _context, List<DemandQuotationEntity> _data) {
        super(_context, _data);
    }

    @Override
    RecyclerView.ViewHolder createCustomHolder(View view, int viewType) {
        return newViewHolder(view,viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        TextView addressText;

        TextView peopleCountText;

        TextView dateText;

        TextView remarksText;

        ImageView statusImage;

        LinearLayout remarksLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.textview_title);
            addressText = (TextView)itemView.findViewById(R.id.textview_address);
            peopleCountText = (TextView)itemView.findViewById(R.id.textview_number_people);
            dateText = (TextView)itemView.findViewById(R.id.textview_date);
            remarksText = (TextView)itemView.findViewById(R.id.textview_remarks);
            statusImage = (ImageView)itemView.findViewById(R.id.imageview_order_status);
            remarksLayout = (LinearLayout)itemView.findViewById(R.id.layout_remarks);
        }
    }


    @Override
    int getItemLayout(int viewType) {
        return R.layout.item_robbinglist;
    }

    @Override
    int getItemType(int position) {
        return 0;
    }

    void bindViewHolder(final ViewHolder viewHolder, final int position){

        final DemandQuotationEntity quotation=getItem(position);

        // The remarks panel is hidden first and shown again only for a non-empty description, so a
        // recycled row does not keep an earlier row's panel. remarksText itself is not cleared,
        // but it stays hidden.
        viewHolder.remarksLayout.setVisibility(View.GONE);

        // For a null quotation, only the remarks panel is reset. The other views keep what this
        // holder showed last.
        if (quotation!=null){

            // Title, date, people count and area each fall back to the undetermined string when
            // empty or null, so a recycled row shows no old value in these four fields.
            if (!TextUtils.isEmpty(quotation.Title)){
                viewHolder.titleText.setText(quotation.Title);
            }
            else {
                viewHolder.titleText.setText(R.string.undetermined);
            }

            if (!TextUtils.isEmpty(quotation.EndAt)){
                viewHolder.dateText.setText(quotation.EndAt);
            }else {
                viewHolder.dateText.setText(R.string.undetermined);
            }

            if (!TextUtils.isEmpty(quotation.Descrpition)){
                viewHolder.remarksLayout.setVisibility(View.VISIBLE);
                viewHolder.remarksText.setText(quotation.Descrpition);
            }

            if (!TextUtils.isEmpty(quotation.PeopleCount)){
                viewHolder.peopleCountText.setText(quotation.PeopleCount);
            }else {
                viewHolder.peopleCountText.setText(R.string.undetermined);
            }

            if (!TextUtils.isEmpty(quotation.Area)){
                viewHolder.addressText.setText(quotation.Area);
            }else {
                viewHolder.addressText.setText(R.string.undetermined);
            }

            // A Status of 0 shows the price button. Any other value, negatives included, shows the
            // disabled picture.
            if (quotation.Status==0){
                viewHolder.statusImage.setImageResource(R.mipmap.btn_price);
            }else {
                viewHolder.statusImage.setImageResource(R.mipmap.pic_price_disabled);
            }
        }

        // The listener is set whatever the status and even for a null quotation, so a tap on the
        // disabled picture still reaches itemListener, and in the null case the quotation passed
        // is null.
        viewHolder.statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener!=null){
                    itemListener.onItemClick(v,position,quotation);
                }
            }
        });
    }

    ViewHolder newViewHolder(View view, int viewType){
        return new ViewHolder(view);
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder)holder,position);
    }
}
