/*
 * Binds income detail rows: deal type, creation time to the minute, source, and the deal amount
 * with a sign prefix and color chosen by InOrOut. Deal type, time and source are written only when
 * non-empty; otherwise the view keeps its current text. A null entity leaves the whole row
 * unchanged.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.merchant.IncomeDeticalsEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.List;

public class IncomeDetailAdapter extends BaseListAdapter {
    public IncomeDetailAdapter(List<IncomeDeticalsEntity> items, Context context) {
        super(items, context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_income_deticals;
    }

    @Override
    public View bindItemView(final int position, View convertView, ViewHolder holder) {
        // The raw BaseListAdapter returns Object, so the item is cast here.
        IncomeDeticalsEntity entity = (IncomeDeticalsEntity) getItemAt(position);

        TextView textViewDeticals = (TextView) holder.findView(R.id.textview_deticals);
        TextView textViewTime = (TextView) holder.findView(R.id.textview_time);
        TextView textViewMoney = (TextView) holder.findView(R.id.textview_money);
        TextView textViewPaymentMethod = (TextView) holder.findView(R.id.textview_paymentmethod);
        textViewDeticals.getPaint().setFakeBoldText(true);
        textViewMoney.getPaint().setFakeBoldText(true);

        if (entity != null) {
            if (!TextUtils.isEmpty(entity.DealTypeDesc)) {
                textViewDeticals.setText(entity.DealTypeDesc);
            }
            if (!TextUtils.isEmpty(entity.CreatedAt)) {
                textViewTime.setText(AppUtils.formatDateString(entity.CreatedAt, "yyyy-MM-dd HH:mm"));
            }

            if (!TextUtils.isEmpty(entity.Source)) {
                textViewPaymentMethod.setText(entity.Source);
            }

            // The sign string is inserted in front of the formatted amount.
            String moneyText = AppUtils.formatPrice(entity.DealAmount, true);
            StringBuilder stringBuilder = new StringBuilder(moneyText);
            // InOrOut of 1 or more prefixes R.string.add and colors the amount green; 0 or below
            // prefixes R.string.delete and uses dark gray.
            stringBuilder.insert(0, entity.InOrOut >= 1 ? context.getString(R.string.add) : context.getString(R.string.delete));
            textViewMoney.setText(stringBuilder);

            textViewMoney.setTextColor(getColorById( entity.InOrOut >= 1 ? R.color.green_84d561:R.color.black_333333));
        }
        return convertView;
    }
}
