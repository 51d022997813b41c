/*
 * Binds case entries into list rows from one layout: a header image at a fixed height, a title, a
 * reformatted tag line and an optional price. The image height is computed once in the constructor
 * from the base class's screen width, so every row shares it. Each bind takes the entity at the
 * row's position and writes each view in turn, hiding the tags view when Tags is empty and the
 * price view when Price is not positive.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.merchant.CaseItemEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.List;

public class CaseItemAdapter extends BaseListAdapter<CaseItemEntity> {

    /**
     * Pixel height for every header image, set once in the constructor and reused by each bind.
     */
    int imageHeight = 0;
    public CaseItemAdapter(List<CaseItemEntity> items, Context context) {
        super(items, context);
        //600 * 800
        imageHeight = AppUtils.scaleValue(800, 600, screenWidth);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_caselist;
    }

    @Override
    public View bindItemView(final int position, View convertView, ViewHolder holder) {
        final CaseItemEntity entity = getItemAt(position);

        ImageView imageView = (ImageView) holder.findView(R.id.imageview_header);
        // The layout params are replaced on every bind, so a recycled row also gets the shared
        // height and full width.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
        // Both null and empty paths fall back to the placeholder resource.
        if (!TextUtils.isEmpty(entity.HeadImgPath)) {
            imageLoader.loadImageWithOptions(imageView,
                    entity.HeadImgPath,
                    R.mipmap.backgroundholder_rect);
        } else {
            imageLoader.loadResource(imageView, R.mipmap.backgroundholder_rect, -1);
        }

        TextView textView = (TextView) holder.findView(R.id.textview_title);
        textView.setText(entity.Title);

        textView = (TextView) holder.findView(R.id.textview_tags);
        String tags = entity.Tags;
        if (TextUtils.isEmpty(tags)) {
            textView.setVisibility(View.GONE);
        } else {
            // Each replacement runs only when the separator's first occurrence is past index 0, so
            // a string that starts with that separator keeps it. Example: "a b,c" becomes "a|b,c"
            // after the space step, then "a|b | c" after the comma step.
            if (tags.indexOf(" ") > 0) {
                tags = tags.replace(" ", "|");
            }

            if (tags.indexOf(",") > 0) {
                tags = tags.replace(",", " | ");
            }

            // Full-width colons also become "|".
            if (tags.indexOf("：") > 0) {
                tags = tags.replace("：", "|");
            }
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(tags);

        textView = (TextView) holder.findView(R.id.textview_price);
        textView.setVisibility(entity.Price > 0 ? View.VISIBLE : View.GONE);
        // Zero or negative prices leave the view hidden and its earlier text unchanged.
        if (entity.Price > 0) {
            textView.setVisibility(View.VISIBLE);
            StringBuilder price = new StringBuilder()
                    .append(context.getString(R.string.currency_symbol))
                    .append(AppUtils.formatPrice(entity.Price, false));

            SpannableString sp = new SpannableString(price);
            // The first character, the first character of the currency symbol, is drawn at 12dp
            // and the rest of the string at 18dp, so the digits appear larger than the symbol.
            sp.setSpan(new AbsoluteSizeSpan((int) AppUtils.dpToPx(context, 12)),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            sp.setSpan(new AbsoluteSizeSpan((int) AppUtils.dpToPx(context, 18)),
                    1, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(sp);
        }
        return convertView;
    }
}
