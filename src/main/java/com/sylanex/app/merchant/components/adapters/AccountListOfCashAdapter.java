/*
 * Shows account records in a ListView. Each row has a date, a status, up to two images, an item
 * count, an amount and a check mark. bindItemView fills a row from an AccountListOfCashEntity and
 * sets two taps: the time area flips the entity's Checked flag and redraws the list, and the root
 * area only reports a click. The Checked flags stored on the entities are the selection state that
 * setAllChecked, isAllChecked and getCheckedItems read and write, so the selection survives
 * scrolling and row recycling.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.merchant.AccountListOfCashEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountListOfCashAdapter extends BaseListAdapter<AccountListOfCashEntity> {


    public AccountListOfCashAdapter(List<AccountListOfCashEntity> items, Context context) {
        super(items, context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_accountlisttofcash;
    }

    @Override
    public View bindItemView(final int position, View convertView, ViewHolder holder) {
        TextView dateText=(TextView)holder.findView(R.id.textview_date);
        TextView statusText=(TextView)holder.findView(R.id.textview_orderstate);
        ImageView imageOne=(ImageView)holder.findView(R.id.imageview_one);
        ImageView imageTwo=(ImageView)holder.findView(R.id.imageview_two);
        ImageView selectImage=(ImageView)holder.findView(R.id.imageview_select);
        TextView countText=(TextView)holder.findView(R.id.textview_count);
        TextView moneyText=(TextView)holder.findView(R.id.textview_moneys);
        RelativeLayout timeLayout=(RelativeLayout)holder.findView(R.id.layout_time);
        LinearLayout rootLayout=(LinearLayout)holder.findView(R.id.layout_root);

        final AccountListOfCashEntity entity=getItemAt(position);

        // Both images are hidden first so a recycled row does not keep pictures from an earlier
        // entity. Each one is shown again below only when the entity has that many images.
        imageOne.setVisibility(View.GONE);
        imageTwo.setVisibility(View.GONE);

        // For a null entity, only the two images have been reset when the row is returned.
        if (entity==null){
            return convertView;
        }

        dateText.setText(AppUtils.formatDateString(entity.CreatedAt,"yyyy-MM-dd HH:mm"));

        // The count shows only when Tatol is above zero, and the (int) cast drops any fractional
        // part before the number is placed between the two fixed characters.
        if (entity.Tatol>0){
            countText.setText("共"+(int)entity.Tatol+"件");
            countText.setVisibility(View.VISIBLE);
        }
        else {
            countText.setVisibility(View.GONE);
        }

        // A cancelled status ("已取消") is drawn in red and every other status in blue. An empty
        // name clears the text of a recycled row.
        if (!TextUtils.isEmpty(entity.OrderStatusName)){
            int color;
            if (entity.OrderStatusName.equals("已取消")){
                statusText.setText(entity.OrderStatusName);
                color=R.color.red_F34B43;
            }else {
                statusText.setText(entity.OrderStatusName);
                color=R.color.blue_2aa3e2;
            }
            statusText.setTextColor(getColorById(color));
        }
        else {
            statusText.setText("");
        }

        // A list of one image fills only the first slot. Two or more fill both slots, and any
        // entries after the second are not shown.
        if (entity.ImgResources!=null && entity.ImgResources.size()!=0){
            if (entity.ImgResources.size()>0){
                imageLoader.loadImageWithOptions(imageOne,entity.ImgResources.get(0).ImageUrl,R.mipmap.backgroundholder_rect);
                imageOne.setVisibility(View.VISIBLE);
            }

            if (entity.ImgResources.size()>1){
                imageLoader.loadImageWithOptions(imageTwo,entity.ImgResources.get(1).ImageUrl,R.mipmap.backgroundholder_rect);
                imageTwo.setVisibility(View.VISIBLE);
            }

        }
        // A new listener is made on each bind and captures this row's position and entity. It
        // flips Checked on the entity itself and then calls notifyDataSetChanged, so every visible
        // row rebinds and the select image set at the end of bindItemView shows the new state.
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entity.Checked = !entity.Checked;
                if (listener!=null){
                    listener.onItemChecked(position,entity);
                }
                notifyDataSetChanged();
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClicked(position,entity);
                }
            }
        });
        moneyText.setText(AppUtils.formatPrice(entity.BeableToFetchAmount,true));

        // Setting the selected state from the entity on every bind keeps recycled rows in step
        // with the stored selection.
        selectImage.setSelected(entity.Checked);
        return convertView;
    }

    /**
     * Stays null until setOnItemCheckListener is called. Both click handlers check for null, so a
     * tap on the time area still toggles Checked but reports nothing.
     */
    private OnItemCheckListener listener;

    public interface OnItemCheckListener{

        void onItemChecked(int index, AccountListOfCashEntity entity);

        void onItemClicked(int index,AccountListOfCashEntity entity);
    }

    public void setOnItemCheckListener(OnItemCheckListener _listener){
        this.listener=_listener;
    }

    /**
     * Sets the same flag on every entity and redraws once. When items is null it does nothing, not
     * even a redraw.
     */
    public void setAllChecked(boolean checked){
        if (items!=null){
            for (AccountListOfCashEntity entity:items){
                entity.Checked=checked;
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * An empty list counts as all checked because no entity fails the test, while a null list
     * gives false.
     */
    public boolean isAllChecked(){
        boolean allChecked=items!=null;
        if (items!=null){
            for (AccountListOfCashEntity entity:items){
                if (!entity.Checked){
                    allChecked=false;break;
                }
            }
        }
        return allChecked;
    }

    /**
     * Returns a new list of the checked entities in list order. The list is empty when none are
     * checked, and the result is null only when items is null.
     */
    public List<AccountListOfCashEntity> getCheckedItems(){
        if (items==null) return null;
        List<AccountListOfCashEntity> checkedItems=new ArrayList<AccountListOfCashEntity>();
        for (AccountListOfCashEntity entity:items){
            if (entity.Checked){
                checkedItems.add(entity);
            }
        }
        return checkedItems;
    }
}
