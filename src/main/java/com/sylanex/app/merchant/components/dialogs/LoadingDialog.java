/*
 * Loading dialog made by LoadingDialogBuilder: build inflates the dialog_loading layout at the
 * given pixel size, shows or hides the title and content text depending on whether they are empty,
 * and can play the raw loading GIF through Glide. The built dialog keeps its content view so
 * setContentText can change the message later, and Back cancels it only when cancelOnBack was set.
 * Touching outside never cancels it.
 */
package com.sylanex.app.merchant.components.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.utils.AppUtils;

public class LoadingDialog extends Dialog {

    /**
     * Set by build; stays null if the layout has no content view, in which case setContentText
     * does nothing.
     */
    private TextView contentText;
    private boolean cancelOnBack;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Null or empty text hides the view rather than leaving a blank line.
     */
    public void setContentText(String content) {
        if (contentText != null) {
            contentText.setText(content);
            contentText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Swallows Back unless the builder enabled cancelling.
     */
    @Override
    public void onBackPressed() {
        if (cancelOnBack)
            super.onBackPressed();
    }

    /**
     * Defaults: image shown, Back ignored, and width and height 0 until set.
     */
    public static class LoadingDialogBuilder {

        private Context context;
        private int width;
        private int height;
        private String title;
        private String content;
        private boolean showLoadingImage;
        private boolean cancelOnBack;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
            showLoadingImage = true;
            cancelOnBack = false;
        }

        public LoadingDialogBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public LoadingDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public LoadingDialogBuilder setShowLoadingImage(boolean showLoadingImage) {
            this.showLoadingImage = showLoadingImage;
            return this;
        }

        public LoadingDialog build() {
            final LoadingDialog dialog = new LoadingDialog(context, R.style.dialog);
            dialog.cancelOnBack = cancelOnBack;
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            // The layout params give the content view the builder's width and height in pixels.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(width, height));

            TextView titleText = (TextView) layout.findViewById(R.id.textview_title);
            if (titleText != null) {
                if (TextUtils.isEmpty(title))
                    titleText.setVisibility(View.GONE);
                else {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(title);
                }
            }
            TextView contentText = (TextView) layout.findViewById(R.id.textview_content);
            if (contentText != null) {
                if (TextUtils.isEmpty(content))
                    contentText.setVisibility(View.GONE);
                else {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(content);
                }
            }
            dialog.contentText = contentText;
            if (showLoadingImage) {
                ImageView imageView = (ImageView) layout.findViewById(R.id.imageview_loading);
                if (imageView != null) {
                    // The GIF bytes come from the raw resource; if reading returns null, the image
                    // view keeps what the layout gives it.
                    byte[] bytes = AppUtils.readRawResource(context, R.raw.loading);
                    if (bytes != null)
                        Glide.with(context).asGif().load(bytes).into(imageView);
                }
            }
            // Only Back, when allowed, or an explicit dismiss closes the dialog.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public LoadingDialogBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public LoadingDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public LoadingDialogBuilder setCancelOnBack(boolean cancelOnBack) {
            this.cancelOnBack = cancelOnBack;
            return this;
        }
    }
}
