/*
 * Binds menu rows of key/name pairs. The row whose Key equals selectedKey gets red text and a
 * visible sign image; every other row gets dark text and a hidden sign.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.KeyValueItem;

import java.util.List;

public class MenuItemAdapter extends BaseListAdapter<KeyValueItem> {
    /**
     * Starts at -1, so no row is marked until setSelectedKey is called, unless an item's Key is
     * -1.
     */
    private int selectedKey = -1;

    public MenuItemAdapter(List<KeyValueItem> items, Context context) {
        super(items, context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_menuitem;
    }

    @Override
    public View bindItemView(final int position, View convertView, ViewHolder holder) {
        TextView textViewName = (TextView) holder.findView(R.id.textview_menuitem);
        ImageView imageViewSelectedSign = (ImageView) holder.findView(R.id.imageview_current);

        KeyValueItem item = (KeyValueItem) getItem(position);
        textViewName.setText(item.Name);
        textViewName.setTextColor(getColorById(item.Key == selectedKey ? R.color.redF74A4A : R.color.black_333333));
        imageViewSelectedSign.setVisibility(item.Key == selectedKey ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public void setSelectedKey(int selectedKey) {
        this.selectedKey = selectedKey;
        // Rebinds the visible rows so the old mark is cleared and the new one is drawn.
        notifyDataSetChanged();
    }
}
