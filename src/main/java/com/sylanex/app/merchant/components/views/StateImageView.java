/*
 * A navigation item that inflates a layout holding a text label and an icon, and swaps both
 * between normal and selected looks as its selected state changes. The attribute constructor reads
 * the label, two icon resources and two text colours, and the drawable helper turns each pair into
 * a state list; setSelected pushes the state to both children.
 */
package com.sylanex.app.merchant.components.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.utils.AppDrawableHelper;
import com.sylanex.app.merchant.utils.DrawableHelper;

public class StateImageView extends LinearLayout {

    TextView mTextView;
    ImageView mIcon;

    private String label;
    private DrawableHelper mDrawableHelper;

    private int normalIconId;
    private int selectedIconId;

    private int normalTextColor;
    private int selectedTextColor;

    public StateImageView() {
        super(null);
    }

    public StateImageView(Context context) {
        super(context);
        // Only inflates the children; label, icons and colours stay unset and mDrawableHelper
        // stays null.
        View view = inflate(context, R.layout.layout_custom_navigation, this);
        mTextView = (TextView) view.findViewById(R.id.nav_textview);
        mIcon = (ImageView) view.findViewById(R.id.nav_imageview);
    }

    public StateImageView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.mDrawableHelper = AppDrawableHelper.getInstance(context);
        applyAttributes(context, attributes);
    }

    private void applyAttributes(Context context, AttributeSet attributes) {
        // The helper is already set by the constructor before this runs, and it is needed below to
        // build the state lists.
        View view = inflate(context, R.layout.layout_custom_navigation, this);
        mTextView = (TextView) view.findViewById(R.id.nav_textview);
        mIcon = (ImageView) view.findViewById(R.id.nav_imageview);
        TypedArray typedArray = context.obtainStyledAttributes(attributes, R.styleable.navigation_view);

        label = typedArray.getString(R.styleable.navigation_view_label);

        // Missing attributes give 0 for icon ids and 0, fully transparent, for colours, and these
        // zeros go to the helper unchanged.
        normalIconId = typedArray.getResourceId(R.styleable.navigation_view_icon_normal, 0);
        selectedIconId = typedArray.getResourceId(R.styleable.navigation_view_icon_selected, 0);

        normalTextColor = typedArray.getColor(R.styleable.navigation_view_text_color_normal, 0);
        selectedTextColor = typedArray.getColor(R.styleable.navigation_view_text_color_selected, 0);
        typedArray.recycle();

        StateListDrawable drawable = mDrawableHelper.createStateDrawable(normalIconId, selectedIconId);
        mIcon.setImageDrawable(drawable);

        ColorStateList colorStateList = mDrawableHelper.createTextColor(normalTextColor, selectedTextColor);
        mTextView.setTextColor(colorStateList);
        mTextView.setText(label);
    }

    @Override
    public void setSelected(boolean selected) {
        // Both children hold state lists, so marking them selected makes each show its selected
        // icon or colour.
        super.setSelected(selected);
        mTextView.setSelected(selected);
        mIcon.setSelected(selected);
    }
}
