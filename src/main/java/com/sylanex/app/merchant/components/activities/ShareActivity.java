/*
 * Bottom sheet for sharing a ShareEntity. On start it creates and registers a WeChat API client
 * and slides the share table up into view. Sharing builds a webpage message from the entity's url,
 * title and content. A thumbnail is downloaded from imageUrl or taken from the bundled logo,
 * scaled to at most 80x80, and the request is sent for a chat or timeline scene. The link can also
 * be copied to the clipboard. Close and cancel both finish the screen.
 */
package com.sylanex.app.merchant.components.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TableLayout;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.entities.ShareEntity;
import com.sylanex.app.merchant.utils.AppUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class ShareActivity
        extends BaseActivity {

    ShareEntity shareEntity;

    TableLayout shareTable;

    private IWXAPI wxApi;

    void initialize() {
        pageName = "弹出分享";
        requestTag = "ShareActivity";
        if (shareEntity == null) {
            finish();
        }
        // The API client is created and registered with the same app id before any share request
        // uses wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        showSharePanel();

    }

    void showSharePanel() {
        // Measuring with 0,0 uses unspecified specs to get the panel's full height before layout.
        // The animation then slides the panel up from that offset over 500 ms; for example, a 300
        // px panel starts 300 px lower and ends at 0.
        shareTable.measure(0, 0);
        int panelHeight = shareTable.getMeasuredHeight();
        TranslateAnimation anim = new TranslateAnimation(0, 0, panelHeight, 0);
        anim.setDuration(500);
        shareTable.startAnimation(anim);
    }

    void closeActivity() {
        finish();
        overridePendingTransition(-1, -1);
    }

    void onCancel() {
        closeActivity();
    }

    void onClose() {
        closeActivity();
    }

    void shareToSession() {
        shareToWechat(SendMessageToWX.Req.WXSceneSession);
    }

    void shareToTimeline() {
        shareToWechat(SendMessageToWX.Req.WXSceneTimeline);
    }

    void copyUrl() {
        // Does nothing when there is no entity or its url is empty.
        if (shareEntity != null && !TextUtils.isEmpty(shareEntity.url)) {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData cd = ClipData.newPlainText("URL", shareEntity.url);
            cm.setPrimaryClip(cd);
            showLongToast(R.string.Copied);
        }
    }

    void shareToWechat(int scene) {
        if (!AppUtils.isWeChatInstalled(this)) {
            // The toast goes through runOnUiThread, so this branch works whatever thread calls it.
            // This branch does not close the screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLongToast(R.string.system_wechat_notinstalled);
                }
            });
        } else {
            try {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareEntity.url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareEntity.title;
                msg.description = shareEntity.content;
                Bitmap thumb = null;
                // Downloads the image and scales it to 80x80. The original is recycled only when
                // scaling produced a separate bitmap. Any failure leaves thumb null.
                if (!TextUtils.isEmpty(shareEntity.imageUrl)) {
                    try {
                        Bitmap bmp = BitmapFactory.decodeStream(new URL(shareEntity.imageUrl).openStream());
                        thumb = Bitmap.createScaledBitmap(bmp, 80, 80, true);
                        if (bmp != thumb) {
                            bmp.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Fall back to the bundled logo when no remote thumbnail could be loaded
                if (thumb == null) {
                    thumb = BitmapFactory.decodeResource(this.getResources(), R.mipmap.sharelogo);
                    // The bundled logo is scaled to 80x80 when either side exceeds 80. A logo of
                    // 80x80 or smaller is used as decoded.
                    if (thumb.getWidth() > 80 || thumb.getHeight() > 80) {
                        thumb = Bitmap.createScaledBitmap(thumb, 80, 80, true);
                    }
                }
                msg.setThumbImage(thumb);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = scene;
                wxApi.sendReq(req);
            } catch (Exception e) {
                // When building or sending fails, an Event_WechatShare event with data false is
                // posted on the default EventBus.
                e.printStackTrace();
                EventMessage<Boolean> eventMessage = new EventMessage<>();
                eventMessage.setEvent(EventType.Event_WechatShare);
                eventMessage.setData(false);
                EventBus.getDefault().post(eventMessage);
            } finally {
                // Closes the screen whether the request was sent or failed.
                closeActivity();
            }
        }
    }
}
