/*
 * Base for ListView adapters that holds the item list, the context, an image loader and, for a
 * BaseActivity context, the screen size. getView inflates the layout from getLayoutId only when no
 * recycled view is given, keeps the holder in the view's tag for later reuse, and leaves all
 * filling to bindItemView. getCount, getItem and getItemAt all treat a null list as empty and
 * answer null for an index outside the list.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.utils.AppDrawableHelper;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.DrawableHelper;

import java.util.List;

/**
 * Base adapter for ListView rows: it inflates the layout once per recycled view and passes a
 * ViewHolder to bindItemView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Returns 0 when there is no context. Otherwise it reads the colour from the context's
     * resources.
     */
    public int getColorById(int id){
        if (context != null){
            return context.getResources().getColor(id);
        }
        return 0;
    }

    /**
     * The constructor and setItems store the given list by reference, so changes made through the
     * caller's list appear here after notifyDataSetChanged.
     */
    public List<T> items;

    public Context context;

    /**
     * Display density from AppUtils, read once in the constructor.
     */
    float density;

    public BaseListAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
        this.density=AppUtils.getDensity(context);
        this.imageLoader=AppDrawableHelper.getInstance(this.context);
        // Screen width and height in pixels are filled only for a BaseActivity context. For any
        // other context both stay 0.
        if (this.context instanceof BaseActivity) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((BaseActivity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }

    public void setItems(List<T> items){
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * The method declares its own type variable T, which hides the class's T. The result is
     * therefore cast to whatever type the caller assigns it to, and a wrong type fails only at run
     * time with a ClassCastException.
     */
    public <T> T getItemAt(int i){
        if (items != null && i < items.size() && i >= 0)
            return (T)items.get(i);
        return null;
    }

    /**
     * Empties the held list in place, which is also the caller's list. It does not call
     * notifyDataSetChanged.
     */
    public void clear(){
        if (items != null){
            items.clear();
        }
    }

    @Override
    public int getCount() {
        if (items==null) return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items != null && position < items.size() && position >= 0)
            return items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // If the layout id is 0 or inflation throws, both convertView and holder stay null and
        // bindItemView receives nulls.
        if (convertView == null){
            try {
                if (getLayoutId(position) != 0){
                    convertView = LayoutInflater.from(context).inflate(getLayoutId(position),null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        return bindItemView(position,convertView,holder);
    }

    public abstract int getLayoutId(int position);

    public abstract View bindItemView(int position,View convertView,ViewHolder holder);

    /**
     * These stay 0 unless the constructor ran with a BaseActivity context.
     */
    protected int screenWidth,screenHeight;

    protected DrawableHelper imageLoader;
}
