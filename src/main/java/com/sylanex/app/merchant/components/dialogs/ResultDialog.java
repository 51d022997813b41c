/*
 * Two-button confirmation dialog made by ResultDialogBuilder: build inflates dialog_result at the
 * given pixel size, fills the title and content, chooses which of the yes and no buttons show, and
 * routes their clicks to a ResultDialogListener. The builder needs setContext before build.
 * Neither button dismisses the dialog itself; the listener receives the dialog and decides.
 */
package com.sylanex.app.merchant.components.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sylanex.app.merchant.R;

public class ResultDialog extends Dialog {
    /**
     * Kept on the dialog after build so code holding the dialog can reach the buttons; both are
     * looked up from the layout in build.
     */
    Button yesButton;
    Button noButton;

    public ResultDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each callback receives the dialog so it can dismiss it.
     */
    public interface ResultDialogListener {
        void onYesClick(ResultDialog dialog);

        void onNoClick(ResultDialog dialog);
    }

    public static class ResultDialogBuilder {
        private Context context;
        private int width;
        private int height;
        /**
         * Color resource ids, resolved through getResources().getColor in build; 0 keeps the
         * layout's color.
         */
        private int yesColor;
        private int noColor;
        private String title;
        private String content;
        private String yesText;
        private String noText;
        /**
         * Both default to false, so a builder that never calls setShowYes or setShowNo yields a
         * dialog with no visible buttons.
         */
        private boolean showYes;
        private boolean showNo;
        /**
         * When true the content text is centred; otherwise the layout's gravity stays.
         */
        private boolean contentCenter;
        private ResultDialogListener listener;

        public ResultDialogBuilder setNoColor(int noColor) {
            this.noColor = noColor;
            return this;
        }

        public ResultDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ResultDialogBuilder setListener(ResultDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public ResultDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ResultDialogBuilder setContentCenter(boolean center) {
            this.contentCenter = center;
            return this;
        }

        public ResultDialog build() {
            final ResultDialog dialog = new ResultDialog(context, R.style.dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_result, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(width, height));
            TextView titleText = (TextView) layout.findViewById(R.id.tv_title);
            View lineView = layout.findViewById(R.id.view_line);
            // The title is hidden first and shown only when it has text.
            titleText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }

            TextView contentText = (TextView) layout.findViewById(R.id.tv_content);
            contentText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(content)) {
                contentText.setText(content);
                contentText.setVisibility(View.VISIBLE);
                if (this.contentCenter) {
                    contentText.setGravity(Gravity.CENTER);
                }
            } else {
                contentText.setVisibility(View.GONE);
            }

            dialog.yesButton = (Button) layout.findViewById(R.id.button_yes);
            dialog.noButton = (Button) layout.findViewById(R.id.button_no);
            // The divider is hidden when either button is hidden, so it stays only when both show.
            // With showYes true and showNo false, the no button and the line go, leaving a lone
            // yes button.
            if (showNo) {
                dialog.noButton.setVisibility(View.VISIBLE);
            } else {
                dialog.noButton.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
            if (showYes) {
                dialog.yesButton.setVisibility(View.VISIBLE);
            } else {
                dialog.yesButton.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
            // A custom color applies only together with custom text; an empty noText keeps both
            // the layout's label and its color.
            if (!TextUtils.isEmpty(noText)) {
                dialog.noButton.setText(noText);
                if (noColor != 0) {
                    dialog.noButton.setTextColor(context.getResources().getColor(noColor));
                }
            }
            if (!TextUtils.isEmpty(yesText)) {
                dialog.yesButton.setText(yesText);
                if (yesColor != 0) {
                    dialog.yesButton.setTextColor(context.getResources().getColor(yesColor));
                }
            }

            // Both buttons get click handlers or neither does; without a listener a click does
            // nothing.
            if (listener != null) {
                dialog.yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onYesClick(dialog);
                    }
                });

                dialog.noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onNoClick(dialog);
                    }
                });
            }
            return dialog;
        }

        public ResultDialogBuilder setYesColor(int yesColor) {
            this.yesColor = yesColor;
            return this;
        }

        public ResultDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ResultDialogBuilder setShowNo(boolean showNo) {
            this.showNo = showNo;
            return this;
        }

        public ResultDialogBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public ResultDialogBuilder setYesText(String yesText) {
            this.yesText = yesText;
            return this;
        }

        public ResultDialogBuilder setShowYes(boolean showYes) {
            this.showYes = showYes;
            return this;
        }

        public ResultDialogBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ResultDialogBuilder setNoText(String noText) {
            this.noText = noText;
            return this;
        }
    }
}
