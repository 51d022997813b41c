// Stand-in for the Android-PickerView library (com.bigkoo, 3.x builder API): a dialog listing the options; confirm hands the choice to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

public class OptionsPickerView<T> {
    private Context context;
    private OnOptionsSelectListener optionsSelectListener;
    private List<T> mOptions1Items;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private Context context;
        private OnOptionsSelectListener optionsSelectListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }

    public OptionsPickerView(Builder builder) {
        this.context = builder.context;
        this.optionsSelectListener = builder.optionsSelectListener;
    }

    public void setPicker(List<T> optionsItems) {
        mOptions1Items = optionsItems;
    }

    public void show() {
        CharSequence[] items = new CharSequence[mOptions1Items == null ? 0 : mOptions1Items.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(mOptions1Items.get(i));
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, 0, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int options1 = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        // Unlike the library's wheel picker, this stub shows a single-column list
                        // dialog, so options2 and options3 are always 0 and the view passed on is
                        // null.
                        optionsSelectListener.onOptionsSelect(options1, 0, 0, null);
                    }
                })
                .show();
    }
}
