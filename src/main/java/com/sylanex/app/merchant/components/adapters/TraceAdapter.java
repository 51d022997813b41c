/*
 * Binds each trace record into a customer list row: name, status text, a description made of the
 * title with an optional formatted booking date in front, a channel line, and a background and
 * text color chosen by the status code. BaseListAdapter supplies the item for each position and
 * the color lookup. ViewHolder keeps the row's child views so recycled rows skip repeated
 * searches.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.customermanager.TraceEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.Date;
import java.util.List;

/**
 * 客户管理Adapter
 */

public class TraceAdapter extends BaseListAdapter<TraceEntity> {

    /**
     * The context handed to the base class is used later to fetch the channelfrom string resource.
     */
    public TraceAdapter(List<TraceEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public int getLayoutId(int position) {
        // Every position uses the same row layout, so the four view ids below exist on every row.
        return R.layout.item_customer;
    }

    @Override
    public View bindItemView(int position, View view, ViewHolder holder) {
        TextView nameView = holder.findView(R.id.textview_name);
        TextView statusView = holder.findView(R.id.textview_status);
        TextView descView = holder.findView(R.id.textview_desc);
        TextView sourceView = holder.findView(R.id.textview_source);

        // When getItem returns null, no view on the row is changed and the view is returned as it
        // came in.
        TraceEntity item = (TraceEntity) getItem(position);
        if (item != null) {
            nameView.setText(item.Name);
            statusView.setText(item.TraceStatusDes);

            // The description stays as the bare title unless BookDate is non-empty and formats to
            // a non-empty string; then it becomes "<formatted date> <Title>", joined by one space.
            String desc = item.Title;
            if (!TextUtils.isEmpty(item.BookDate)) {
                Date date = AppUtils.parseDateTime(item.BookDate);
                String dateString = AppUtils.formatDate(date);
                if (!TextUtils.isEmpty(dateString)) {
                    desc = dateString + " " + item.Title;
                }
            }

            descView.setText(desc);
            // An empty ChannelNameDes gives an empty channel line; otherwise the channelfrom text
            // is followed directly by the description, with no separator added.
            sourceView.setText(TextUtils.isEmpty(item.ChannelNameDes) ? "" :
                    context.getText(R.string.channelfrom) + item.ChannelNameDes);

            int colorId;
            // Codes 0, 1, 2 and 99 each get their own drawable and color; any other value falls to
            // the done style, so TraceStatus 3 gets item_customer_done and border_done_color.
            switch (item.TraceStatus) {
                case 0:
                    statusView.setBackgroundResource(R.drawable.item_customer_waiting);
                    colorId = R.color.border_waiting_color;
                    break;
                case 1:
                    statusView.setBackgroundResource(R.drawable.item_customer_planning);
                    colorId = R.color.border_planning_color;
                    break;
                case 2:
                    statusView.setBackgroundResource(R.drawable.item_customer_execution);
                    colorId = R.color.green_40C670;
                    break;
                case 99:
                    statusView.setBackgroundResource(R.drawable.item_customer_cancel);
                    colorId = R.color.border_cancel_color;
                    break;
                default:
                    statusView.setBackgroundResource(R.drawable.item_customer_done);
                    colorId = R.color.border_done_color;
                    break;
            }
            // colorId holds a resource id picked above and goes through getColorById rather than
            // straight to setTextColor.
            statusView.setTextColor(getColorById(colorId));
        }

        return view;
    }
}
