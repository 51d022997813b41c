/*
 * Shows the merchant's payment QR code. setupViews sets the back button, title and red header
 * background, makes the code area a square, and fills the code image and merchant name from the
 * ShopEntity stored under "CK_Merchant".
 */
package com.sylanex.app.merchant.components.activities;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.entities.account.ShopEntity;
import com.sylanex.app.merchant.utils.DrawableHelper;
import com.sylanex.app.merchant.utils.KeyValueStore;

public class CollectionCodeActivity extends BaseActivity {

    RelativeLayout qrContainer;
    FrameLayout leftContainer;
    TextView titleView;
    TextView merchantNameView;
    KeyValueStore shopStore;
    ImageView qrImageView;
    RelativeLayout qrLayout;
    DrawableHelper imageLoader;

    /**
     * setupViews runs before pageName and requestTag are assigned, so anything it calls sees their
     * earlier values.
     */
    void initPageInfo() {
        setupViews();
        pageName = "收款";
        requestTag = "CollectionCodeActivity";
    }

    void setupViews() {
        bindBackClick(leftContainer);
        setText(titleView, getString(R.string.pattomerchant));
        qrContainer.setBackgroundResource(R.color.redF74A4A);

        // The square's side is the screen width minus 60 pixels, e.g. a width of 1080 gives 1020.
        // The params are changed in place, which takes effect here because this runs before the
        // first layout pass.
        int width_height = screenWidth - 60;
        ViewGroup.LayoutParams params = qrLayout.getLayoutParams();
        if (params != null)
        {
            params.width = width_height;
            params.height = width_height;
        }

        // Without a stored shop, the image and name are left unset; an empty qr_resource_path
        // skips only the image load, and the name is still set.
        ShopEntity shopEntity = (ShopEntity) shopStore.get("CK_Merchant");
        if (shopEntity != null)
        {
            if (!TextUtils.isEmpty(shopEntity.qr_resource_path))
            {
                imageLoader.loadImage(qrImageView, shopEntity.qr_resource_path);
            }

            merchantNameView.setText(shopEntity.merchant_name);
        }
    }
}
