/*
 * Keeps the child views of one row root by id, so later lookups skip findViewById; an id that is
 * not found is stored as null and searched again on the next call.
 */
package com.sylanex.app.merchant.components.adapters;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    private SparseArray<View> views = new SparseArray<>();
    private View root;

    public ViewHolder(View root) {
        this.root = root;
    }

    public <T extends View> T findView(int id) {
        View view = this.views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }

        return (T) view;
    }
}
