/*
 * RecyclerView adapter for training entries with two view types: 2 for video entries and 1 for
 * image-and-text entries, chosen per position from the entity's IsVideo flag. getItemType gives
 * the type, getItemLayout maps it to a layout, and createCustomHolder maps it to a matching holder
 * class. bindItem then picks the filling code by checking which holder class it received. Both
 * kinds load their picture with corners rounded by 5dp, and both send taps on their root layout to
 * itemListener with the view, position and entity.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.account.TrainEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TrainAdapter  extends BaseRecycleViewAdapter<RecyclerView.ViewHolder, TrainEntity> {


    public TrainAdapter(Context _context, List<TrainEntity> _data) {
        super(_context, _data);
    }

    @Override
    RecyclerView.ViewHolder createCustomHolder(View view, int viewType) {
        // Types 2 and 1 match getItemType and getItemLayout. Any other type gets no holder here
        // and layout 0 in getItemLayout.
        if (viewType==2){
            return new VideoViewHolder(view);
        }
        else if (viewType==1){
            return new NewsViewHolder(view);
        }
        return null;
    }

    /**
     * Holder for video rows, looked up in item_train_video. bindItem checks each of its fields for
     * null before use.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView contentText;

        ImageView videoImage;

        LinearLayout videoLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoLayout=(LinearLayout)itemView.findViewById(R.id.layout_video);
            contentText = (TextView)itemView.findViewById(R.id.textview_content);
            videoImage = (ImageView)itemView.findViewById(R.id.imageview_video);
        }
    }

    /**
     * Holder for image-and-text rows, looked up in item_train_imagetext. bindItem uses its text
     * and image fields directly and checks only imageTextLayout for null.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        TextView cityText;

        TextView dateText;

        ImageView titleImage;

        LinearLayout imageTextLayout;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.textview_title);
            cityText = (TextView)itemView.findViewById(R.id.textview_address);
            dateText = (TextView)itemView.findViewById(R.id.textview_date);
            titleImage = (ImageView) itemView.findViewById(R.id.imageview_title);
            imageTextLayout = (LinearLayout)itemView.findViewById(R.id.layout_imagetext);
        }
    }

    @Override
    int getItemLayout(int viewType) {
        switch (viewType){
            case 1: return R.layout.item_train_imagetext;
            case 2: return R.layout.item_train_video;
            default:return 0;
        }
    }

    @Override
    int getItemType(int position) {
        // IsVideo true gives type 2 and false gives 1. The entity is read without a null check, so
        // getItem must return a non-null entity for every position asked for here.
        TrainEntity entity=getItem(position);
        if (entity.IsVideo){
            return 2;
        }else
            return 1;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, final int position) {
        // When data or the entity is null, the holder is left showing whatever it showed before.
        if (data==null){
            return;
        }
        final TrainEntity entity=getItem(position);
        if (entity==null){
            return;
        }

        if (viewHolder instanceof VideoViewHolder){
            VideoViewHolder videoViewHolder=(VideoViewHolder)viewHolder;

            // An empty title clears the text of a recycled row. The same is true for the news title
            // and date below.
            if (videoViewHolder.contentText!=null){
                videoViewHolder.contentText.setText(entity.Title);
            }

            if (videoViewHolder.videoImage!=null){
                if (!TextUtils.isEmpty(entity.ListImageUrl)) {
                    // The rounding uses a radius of 5dp converted to pixels and a margin of 0.
                    // With a density of 2 the radius is 10 pixels, and the int cast drops any
                    // fraction.
                    imageLoader.loadImageWithOptions(videoViewHolder.videoImage,entity.ListImageUrl,R.mipmap.backgroundholder_rect,new Transformation[]{new RoundedCornersTransformation((int) AppUtils.dpToPx(context,5F),0)});
                }
                else {
                    // Without a URL, the placeholder resource goes through the same rounding, so
                    // both cases give the same corner shape.
                    imageLoader.loadResource(videoViewHolder.videoImage,R.mipmap.backgroundholder_rect,-1,new Transformation[]{new RoundedCornersTransformation((int) AppUtils.dpToPx(context,5F),0)});
                }
            }

            // A missing video layout ends the bind here, and no click listener is set for the row.
            if (videoViewHolder.videoLayout==null)
                return;
            videoViewHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener!=null){
                        itemListener.onItemClick(v,position,entity);
                    }
                }
            });

        }else if (viewHolder instanceof NewsViewHolder){
            NewsViewHolder newsViewHolder=(NewsViewHolder)viewHolder;

            if (!TextUtils.isEmpty(entity.Title)){
                newsViewHolder.titleText.setText(entity.Title);
            }else {
                newsViewHolder.titleText.setText("");
            }

            // The city line is hidden, not cleared, when City is empty. It is shown again when a
            // later entity has a city.
            if (!TextUtils.isEmpty(entity.City)){
                newsViewHolder.cityText.setText(entity.City);
                newsViewHolder.cityText.setVisibility(View.VISIBLE);
            }else {
                newsViewHolder.cityText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(entity.CreatedAt)){
                newsViewHolder.dateText.setText(entity.CreatedAt);
            }else {
                newsViewHolder.dateText.setText("");
            }

            if (!TextUtils.isEmpty(entity.ListImageUrl)){
                imageLoader.loadImageWithOptions(newsViewHolder.titleImage,entity.ListImageUrl,R.mipmap.backgroundholder_rect,new Transformation[]{new RoundedCornersTransformation((int) AppUtils.dpToPx(context,5F),0)});
            }else {
                imageLoader.loadResource(newsViewHolder.titleImage,R.mipmap.backgroundholder_rect,-1,new Transformation[]{new RoundedCornersTransformation((int) AppUtils.dpToPx(context,5F),0)});
            }

            if (newsViewHolder.imageTextLayout==null)
                return;
            // The listener captures this position and entity at bind time and reports them with
            // the tapped view.
            newsViewHolder.imageTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener!=null){
                        itemListener.onItemClick(v,position,entity);
                    }
                }
            });
        }
    }

}
