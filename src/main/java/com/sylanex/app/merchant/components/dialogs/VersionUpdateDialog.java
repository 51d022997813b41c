/*
 * Version update prompt made by VersionUpdateDialogBuilder: build inflates dialog_version_update
 * at the given pixel size, shows the version string, optionally replaces the explanation and
 * button label, and sends clicks on the close image and the button to a VersionUpdateListener. The
 * builder needs setContext before build. The dialog never dismisses itself; the listener receives
 * the dialog and decides.
 */
package com.sylanex.app.merchant.components.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;

public class VersionUpdateDialog extends Dialog {

    public VersionUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * onUpdateClick comes from the button, onCloseClick from the close image.
     */
    public interface VersionUpdateListener {
        void onUpdateClick(VersionUpdateDialog dialog);

        void onCloseClick(VersionUpdateDialog dialog);
    }

    public static class VersionUpdateDialogBuilder {

        private Context context;
        private String version;
        private String explain;
        private String buttonText;
        /**
         * Pixel size for the content view; 0 until set.
         */
        private int width;
        private int height;
        private VersionUpdateListener listener;

        public VersionUpdateDialogBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public VersionUpdateDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public VersionUpdateDialogBuilder setListener(VersionUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public VersionUpdateDialogBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public VersionUpdateDialog build() {
            final VersionUpdateDialog dialog = new VersionUpdateDialog(context, R.style.dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(width, height));

            TextView versionNumber = (TextView) layout.findViewById(R.id.textview_versionnumber);
            TextView explainText = (TextView) layout.findViewById(R.id.textview_replaceexlain);
            ImageView closeImageView = (ImageView) layout.findViewById(R.id.imageview_no);
            Button okButton = (Button) layout.findViewById(R.id.button_no);
            // The version is set as given, while explain and buttonText replace the layout's text
            // only when non-empty, so leaving them unset keeps the layout's wording.
            versionNumber.setText(this.version);
            if (!TextUtils.isEmpty(explain))
                explainText.setText(explain);
            if (!TextUtils.isEmpty(buttonText))
                okButton.setText(buttonText);

            // Both click handlers call the listener directly, so setListener has to be called
            // before the dialog can be clicked.
            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCloseClick(dialog);
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUpdateClick(dialog);
                }
            });
            return dialog;
        }

        public VersionUpdateDialogBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public VersionUpdateDialogBuilder setExplain(String explain) {
            this.explain = explain;
            return this;
        }

        public VersionUpdateDialogBuilder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }
    }

}
