/*
 * Binds withdrawal record rows: the creation time to the minute, the status description in the
 * payment-method view, and the cash amount. The title and amount views are drawn in fake bold on
 * every bind. A null record leaves the row's time, status and amount as they were.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.merchant.PresentRecordEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.List;

public class PresentRecordAdapter extends BaseListAdapter {
    public PresentRecordAdapter(List<PresentRecordEntity> items, Context context) {
        super(items, context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_presentrecord;
    }

    @Override
    public View bindItemView(final int position, View convertView, ViewHolder holder) {
        // The raw BaseListAdapter returns Object, so the item is cast here.
        PresentRecordEntity entity = (PresentRecordEntity) getItemAt(position);

        // The description view is bolded but never given text here; it keeps the layout's "withdraw" title.
        TextView textViewDeticals = (TextView) holder.findView(R.id.textview_deticals);
        TextView textViewTime = (TextView) holder.findView(R.id.textview_time);
        TextView textViewMoney = (TextView) holder.findView(R.id.textview_money);
        TextView textViewPaymentMethod = (TextView) holder.findView(R.id.textview_paymentmethod);
        textViewDeticals.getPaint().setFakeBoldText(true);
        textViewMoney.getPaint().setFakeBoldText(true);

        if (entity != null) {
            // Empty time and status are cleared, so a recycled row does not keep values from an
            // earlier record.
            if (!TextUtils.isEmpty(entity.CreatedAt)) {
                textViewTime.setText(AppUtils.formatDateString(entity.CreatedAt, "yyyy-MM-dd HH:mm"));
            } else {
                textViewTime.setText("");
            }
            if (!TextUtils.isEmpty(entity.StatusDesc)) {
                textViewPaymentMethod.setText(entity.StatusDesc);
            } else {
                textViewPaymentMethod.setText("");
            }

            // The amount is shown without the sign prefix that income rows use.
            textViewMoney.setText(AppUtils.formatPrice(entity.CashAmount, true));
        }
        return convertView;
    }
}
