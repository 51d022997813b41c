package com.sylanex.app.merchant.components.adapters;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    private SparseArray<View> views = new SparseArray<>();
    private View root;

    public ViewHolder(View paramView) {
        this.root = paramView;
    }

    public <T extends View> T findView(int id) {
        View localView = this.views.get(id);
        if (localView == null) {
            localView = root.findViewById(id);
            views.put(id, localView);
        }

        return (T) localView;
    }
}
