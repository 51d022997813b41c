/*
 * Binds comment-management rows: product image, SKU name and spec, comment text, creation date, a
 * five-star score and two actions. The reply area and the view-comment button call a
 * CommentActionListener with the row's position and entity. The listener field is read at click
 * time, so it can be set through setActionListener after rows are bound, and clicks are dropped
 * while it is null. The reply area is shown only for comments without a merchant reply.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.account.CommentManageListEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw BaseListAdapter, so items come back as Object and are cast to
 * CommentManageListEntity in bindItemView.
 */
public class CommentManageAdapter extends BaseListAdapter {
    /**
     * Receives reply and view-comment clicks; may be null.
     */
    private CommentActionListener actionListener;

    public CommentManageAdapter(List<CommentManageListEntity> items, Context context) {
        super(items, context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_commentmanage;
    }

    @Override
    public View bindItemView(final int position, View convertView, ViewHolder holder) {
        ImageView imageViewComments = (ImageView) holder.findView(R.id.imageview_comment);
        TextView textViewTitle = (TextView) holder.findView(R.id.textview_title);
        TextView textViewSubtitle = (TextView) holder.findView(R.id.textview_subtitle);
        LinearLayout layoutScore = (LinearLayout) holder.findView(R.id.layout_score);
        LinearLayout layoutReply = (LinearLayout) holder.findView(R.id.layout_reply);
        ImageView imageViewScore1 = (ImageView) holder.findView(R.id.imageview_score_1);
        ImageView imageViewScore2 = (ImageView) holder.findView(R.id.imageview_score_2);
        ImageView imageViewScore3 = (ImageView) holder.findView(R.id.imageview_score_3);
        ImageView imageViewScore4 = (ImageView) holder.findView(R.id.imageview_score_4);
        ImageView imageViewScore5 = (ImageView) holder.findView(R.id.imageview_score_5);
        TextView textViewData = (TextView) holder.findView(R.id.textview_data);
        TextView textViewComment = (TextView) holder.findView(R.id.textview_comment);
        Button buttonLookComment = (Button) holder.findView(R.id.button_lookcomment);

        // A null entity leaves every view as it was from an earlier bind.
        final CommentManageListEntity entity = (CommentManageListEntity) getItem(position);
        if (entity != null) {
            // Only a null URL falls back to the placeholder; an empty string is still passed to
            // the image loader.
            if (entity.ProductListImageUrl != null) {
                imageLoader.loadImageWithOptions(imageViewComments, entity.ProductListImageUrl,
                        R.mipmap.backgroundholder_rect);
            } else {
                imageLoader.loadResource(imageViewComments, R.mipmap.backgroundholder_rect, 0);
            }

            // Empty text fields are cleared, so a recycled row does not keep the text from a
            // previous entity.
            if (!TextUtils.isEmpty(entity.SkuName)) {
                textViewTitle.setText(entity.SkuName);
            } else {
                textViewTitle.setText("");
            }

            if (!TextUtils.isEmpty(entity.Content)) {
                textViewComment.setText(entity.Content);
            } else {
                textViewComment.setText("");
            }

            if (!TextUtils.isEmpty(entity.CreatedAt)) {
                // CreatedAt is reformatted to a date-only pattern.
                textViewData.setText(AppUtils.formatDateString(entity.CreatedAt, "yyyy-MM-dd"));
            } else {
                textViewData.setText("");
            }

            // Fills the first Score stars and clears the others, so a recycled row does not keep
            // stars from a higher earlier score.
            if (entity.Score >= 0) {
                List<ImageView> imageViews = new ArrayList<>();
                imageViews.add(imageViewScore1);
                imageViews.add(imageViewScore2);
                imageViews.add(imageViewScore3);
                imageViews.add(imageViewScore4);
                imageViews.add(imageViewScore5);
                // Resource 0 clears a star. Example: Score 3 fills stars one to three and clears
                // four and five; a Score of 5 or more fills all five; a negative Score skips this
                // block and leaves the stars unchanged.
                for (int i = 0; i < imageViews.size(); i++) {
                    imageViews.get(i).setImageResource(i < entity.Score ? R.mipmap.icon_score_one : 0);
                }
            }

            textViewSubtitle.setText(entity.SkuSpec);

            if (entity.IsMerchantReplied) {
                // A replied comment hides the reply area, and a view that is GONE receives no
                // clicks.
                layoutReply.setVisibility(View.GONE);
            } else {
                layoutReply.setVisibility(View.VISIBLE);
                // The click handler captures the position and entity given at bind time, so a
                // click reports the row as it was bound.
                layoutReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onReply(position, entity);
                        }
                    }
                });
            }

            // The view-comment button gets a new listener on every bind with a non-null entity.
            buttonLookComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onLookComment(position, entity);
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * Takes effect for rows that are already bound, because the handlers read the field when
     * clicked.
     */
    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callbacks for the two row actions; each receives the bound position and entity.
     */
    public interface CommentActionListener {
        void onReply(int position, CommentManageListEntity entity);

        void onLookComment(int position, CommentManageListEntity entity);
    }
}
