/*
 * Base RecyclerView adapter that puts an optional single header view and footer view around a data
 * list. Subclasses supply the layout, holder, binding and view type for each data index, and this
 * class shifts adapter positions by one whenever a header is present. Screen size, the inflater
 * and the image loader are prepared once in the constructor for subclasses to use.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylanex.app.merchant.utils.AppDrawableHelper;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.DrawableHelper;

import java.util.List;

public abstract class BaseRecycleViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> data;
    protected int screenWidth, screenHeight;
    /**
     * getItemType must never return -999 or -888, or onCreateViewHolder would treat a data row as
     * the header or footer.
     */
    protected final int headerType = -999;
    protected final int footerType = -888;
    protected LayoutInflater inflater;

    protected View headerView;
    protected View footerView;
    protected ItemListener itemListener;
    protected DrawableHelper imageLoader;


    public BaseRecycleViewAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        screenWidth = (int) AppUtils.getScreenWidth(context);
        screenHeight = (int) AppUtils.getScreenHeight(context);
        inflater = LayoutInflater.from(this.context);
        imageLoader = AppDrawableHelper.getInstance(this.context);
    }

    abstract int getItemLayout(int viewType);

    abstract VH createCustomHolder(View view, int viewType);

    abstract void bindItem(VH holder, int position);

    abstract int getItemType(int position);

    public T getItem(int position) {
        // Takes a data index, not an adapter position; an index at or past the end returns null.
        if (data != null && data.size() > position) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, even when a header or footer is set.
        if (data == null) return 0;
        return data.size() + (headerView == null ? 0 : 1) + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header, a footer and 3 items: the count is 5, position 0 is the header, 1
        // to 3 map to data indexes 0 to 2, and 4 (3 + 1) is the footer.
        if (headerView != null && position == 0) {
            return headerType;
        } else if (footerView != null && data != null && position == data.size() + (headerView == null ? 0 : 1)) {
            return footerType;
        } else {
            return getItemType(headerView == null ? position : position - 1);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerType) {
            return (VH) new HeaderViewHolder(headerView);
        } else if (viewType == footerType) {
            return (VH) new FooterViewHolder(footerView);
        } else {
            int layoutId = getItemLayout(viewType);
            View view = inflate(layoutId, parent, false);
            VH viewHolder = createCustomHolder(view, viewType);
            // When createCustomHolder returns null, the inflated view is wrapped in a
            // DefaultViewHolder instead.
            return viewHolder != null ? viewHolder : (VH) new DefaultViewHolder(view);
        }
    }

    public View inflate(int layoutId, ViewGroup parent, boolean attachToRoot) {
        if (inflater != null) {
            return inflater.inflate(layoutId, parent, attachToRoot);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The header and footer views are shown as given and are never bound.
        if (holder instanceof BaseRecycleViewAdapter.HeaderViewHolder) {

        } else if (holder instanceof BaseRecycleViewAdapter.FooterViewHolder) {

        } else {
            // Subtracts the header row so bindItem receives the data index.
            bindItem(holder, position - (headerView == null ? 0 : 1));
        }
    }

    /**
     * Each setter triggers a full refresh, because adding or removing a header shifts every
     * position.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        this.notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        this.notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    public void setItemListener(ItemListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    public class DefaultViewHolder extends RecyclerView.ViewHolder {
        public Context context;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View headerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.headerView = itemView;
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public View footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.footerView = itemView;
        }
    }

    /**
     * Callbacks that subclasses can fire with the clicked view, its position and the item; this
     * class never calls them itself.
     */
    public interface ItemListener<T> {
        void onClick();

        void onItemClick(View view, int position, T entity);
    }
}
