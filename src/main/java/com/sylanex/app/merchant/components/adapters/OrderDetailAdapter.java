/*
 * Binds the line items of one order: product image, SKU name, spec title, price, quantity, and
 * optional booking-time and address blocks. Each bind first hides both optional blocks, then shows
 * only those whose fields are non-empty. A divider is drawn under every row except the last.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.account.OrderItemEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.List;

public class OrderDetailAdapter extends BaseListAdapter {

    public OrderDetailAdapter(List<OrderItemEntity> items, Context context) {
        super(items, context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_orderdetail;
    }

    @Override
    public View bindItemView(final int position, View convertView, ViewHolder holder) {
        ImageView imageViewCommodity = (ImageView) holder.findView(R.id.imageview_commodity);
        TextView textViewCommodityInfo = (TextView) holder.findView(R.id.textview_commodityinfo);
        TextView textViewTitle = (TextView) holder.findView(R.id.textview_ordertitle);
        TextView textViewMoneys = (TextView) holder.findView(R.id.textview_ordermoneys);
        TextView textViewNumber = (TextView) holder.findView(R.id.textview_ordernumber);
        TextView textviewReserveTimeInfo = (TextView) holder.findView(R.id.textview_reservetimeinfo);
        TextView textViewAddressInfo = (TextView) holder.findView(R.id.textview_addressinfo);
        TextView textViewAddresss = (TextView) holder.findView(R.id.textview_addresss);
        LinearLayout layoutDeliveryTime = (LinearLayout) holder.findView(R.id.layout_deliverytime);
        LinearLayout layoutDeliveryAddress = (LinearLayout) holder.findView(R.id.layout_deliveryaddress);
        View viewLine = holder.findView(R.id.view_line_splitor);

        // Hidden before the null check, so a recycled row or a null item never shows a block left
        // from an earlier item.
        layoutDeliveryTime.setVisibility(View.GONE);
        layoutDeliveryAddress.setVisibility(View.GONE);

        // Example: with 3 items, rows 0 and 1 show the divider and row 2 hides it.
        viewLine.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.GONE);

        // The raw BaseListAdapter returns Object, so the item is cast here.
        OrderItemEntity item = (OrderItemEntity) getItem(position);
        if (item != null) {
            // A missing image or an empty ImageUrl shows the placeholder.
            if (item.Image != null && !TextUtils.isEmpty(item.Image.ImageUrl)) {
                imageLoader.loadImageWithOptions(imageViewCommodity, item.Image.ImageUrl,
                        R.mipmap.backgroundholder_rect);
            } else {
                imageViewCommodity.setImageResource(R.mipmap.backgroundholder_rect);
            }

            if (!TextUtils.isEmpty(item.BookTime)) {
                layoutDeliveryTime.setVisibility(View.VISIBLE);
                // BookTime is reformatted to date and minute.
                textviewReserveTimeInfo.setText(AppUtils.formatDateString(item.BookTime, "yyyy-MM-dd HH:mm"));
            }

            if (!TextUtils.isEmpty(item.Address)) {
                layoutDeliveryAddress.setVisibility(View.VISIBLE);
                textViewAddressInfo.setText(item.Address);
            }

            textViewCommodityInfo.setText(item.SkuName);

            // A price of zero or less shows a fixed string resource instead of a formatted amount.
            if (item.SkuPrice > 0) {
                textViewMoneys.setText(AppUtils.formatPrice(item.SkuPrice, true));
            } else {
                textViewMoneys.setText(R.string.system_totalamount_0);
            }

            // Spec parts are joined with no separator and null entries are skipped. A null or
            // empty list clears the title.
            if (item.SkuSpec != null && item.SkuSpec.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < item.SkuSpec.size(); i++)
                    if (item.SkuSpec.get(i) != null)
                        sb.append(item.SkuSpec.get(i));

                textViewTitle.setText(sb);
            } else {
                textViewTitle.setText("");
            }

            // Example: a quantity of 2 shows the multiply string followed by "2".
            textViewNumber.setText(context.getString(R.string.multiply) + item.Quantity);
        }
        return convertView;
    }
}
