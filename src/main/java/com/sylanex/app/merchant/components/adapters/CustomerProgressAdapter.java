/*
 * Binds trace log entries as a vertical timeline: each row shows a formatted date, a description
 * built from the status text and remark, a dot, and connecting lines above and below. The first
 * row is drawn in red with no line above it. Later rows are gray, and the last row has no line
 * below, so lines appear only between neighbouring rows.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.customermanager.TraceLogEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.List;

public class CustomerProgressAdapter extends BaseListAdapter<TraceLogEntity> {
    public CustomerProgressAdapter(List<TraceLogEntity> items, Context context) {
        super(items, context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_customer_progress;
    }

    @Override
    public View bindItemView(int position, View convertView, ViewHolder holder) {
        TraceLogEntity item = getItemAt(position);
        TextView view;
        view = (TextView) holder.findView(R.id.textview_date);
        // A null TraceDate shows empty text instead of reaching the formatter.
        view.setText(item.TraceDate != null ? AppUtils.formatDate(item.TraceDate) : "");

        view = (TextView) holder.findView(R.id.textview_desc);
        String desc = item.TraceStatusDes;
        // The remark goes on its own line below the status description, or stands alone without
        // one.
        if(!TextUtils.isEmpty(item.Remark)) {
            // Example: status "Visited" with remark "Call back" gives "Visited\nCall back"; a null
            // status with the same remark gives "Call back".
            desc = desc == null ? item.Remark : desc + ("\n" + item.Remark);
        }
        view.setText(desc);

        View lineTop = holder.findView(R.id.line_top);
        View lineBottom = holder.findView(R.id.line_bottom);

        ImageView ovalImage = (ImageView) holder.findView(R.id.imageview_oval);
        // Both branches set every color, the dot background and both lines, because a recycled row
        // may have been bound by the other branch.
        if (position == 0) {
            TextView textViewDate = (TextView) holder.findView(R.id.textview_date);
            textViewDate.setTextColor(getColorById(R.color.redF74A4A));
            ovalImage.setBackgroundResource(R.drawable.shape_oval_red);
            TextView textViewDesc = (TextView) holder.findView(R.id.textview_desc);
            textViewDesc.setTextColor(getColorById(R.color.redF74A4A));
            lineTop.setVisibility(View.GONE);
            // A one-item list hides both lines on its only row.
            lineBottom.setVisibility(getCount() > 1 ? View.VISIBLE : View.GONE);
        } else {
            TextView textViewDate = (TextView) holder.findView(R.id.textview_date);
            textViewDate.setTextColor(getColorById(R.color.gray));
            ovalImage.setBackgroundResource(R.drawable.shape_oval_gray);
            TextView textViewDesc = (TextView) holder.findView(R.id.textview_desc);
            textViewDesc.setTextColor(getColorById(R.color.gray));
            lineTop.setVisibility(View.VISIBLE);
            // Example: with 4 items, rows 1 and 2 show the bottom line and row 3 hides it.
            lineBottom.setVisibility(getCount() - 1 == position ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }
}
