/*
 * One-button message dialog made by MessageDialogBuilder: build inflates dialog_message at the
 * given pixel size and fills the title, content and OK text, hiding any view whose text is empty,
 * then wires the OK text to the listener. The builder needs setContext before build. Clicking OK
 * only calls the listener, which decides whether to dismiss.
 */
package com.sylanex.app.merchant.components.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylanex.app.merchant.R;

public class MessageDialog extends Dialog {

    private boolean canceledOnTouchOutside;

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Receives the dialog so the handler can dismiss it.
     */
    public interface OnOkListener {
        void onOkClick(MessageDialog dialog);
    }

    public static class MessageDialogBuilder {
        private Context context;
        private int width;
        private int height;
        private String content;
        private String title;
        private String okText;
        private boolean canceledOnTouchOutside;
        private OnOkListener listener;
        /**
         * A color value, not a resource id: it goes straight to setTextColor, and 0 means the
         * layout's color is kept.
         */
        private int contentColor;

        public MessageDialogBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public MessageDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public MessageDialogBuilder setListener(OnOkListener listener) {
            this.listener = listener;
            return this;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets text and color together, in place of setContent when the message needs its own
         * color.
         */
        public MessageDialogBuilder setContentWithColor(String content, int contentColor) {
            this.content = content;
            this.contentColor = contentColor;
            return this;
        }

        public MessageDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public MessageDialog build() {
            final MessageDialog dialog = new MessageDialog(context, R.style.dialog);
            dialog.canceledOnTouchOutside = canceledOnTouchOutside;
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(width, height));

            TextView titleText = (TextView) layout.findViewById(R.id.tv_title);
            if (titleText != null) {
                if (TextUtils.isEmpty(title))
                    titleText.setVisibility(View.GONE);
                else {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(title);
                }
            }
            TextView contentText = (TextView) layout.findViewById(R.id.tv_content);
            if (contentText != null) {
                // Three cases: no text and no color hides the view, text with a color sets both,
                // and text without a color sets only the text. Empty text with a color matches
                // none, so the view stays as inflated.
                if (TextUtils.isEmpty(content) && contentColor == 0)
                    contentText.setVisibility(View.GONE);
                else if (!TextUtils.isEmpty(content) && contentColor != 0) {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(content);
                    contentText.setTextColor(contentColor);
                } else if (!TextUtils.isEmpty(content) && contentColor == 0) {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(content);
                }
            }
            // This local view shadows the builder's okText string, which is read through
            // this.okText.
            TextView okText = (TextView) layout.findViewById(R.id.tv_ok);
            if (okText != null) {
                if (TextUtils.isEmpty(this.okText))
                    okText.setVisibility(View.GONE);
                else {
                    okText.setVisibility(View.VISIBLE);
                    okText.setText(this.okText);
                }
            }

            // Without a listener the OK text can still show, but clicking it does nothing.
            if (listener != null) {
                okText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onOkClick(dialog);
                    }
                });
            }

            // The flag given to the builder goes both into the dialog's field and to the platform
            // setting.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        public MessageDialogBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public MessageDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public MessageDialogBuilder setOkText(String okText) {
            this.okText = okText;
            return this;
        }
    }

}
