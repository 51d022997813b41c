/*
 * Exposes four methods to page script in a WebView: read the stored AppAuth value, check for
 * WeChat, open the login screen, and open the share screen from JSON. The host must call
 * setContext, and setShareLauncher for sharing, before script calls in. getSession and login do
 * nothing useful without a context, and share does nothing without a launcher.
 */
package com.sylanex.app.merchant.components.bridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sylanex.app.merchant.components.activities.LoginActivity_;
import com.sylanex.app.merchant.components.activities.ShareActivity_;
import com.sylanex.app.merchant.entities.ShareEntity;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.JsonUtils;

public class WebAppBridge {

    protected Context context;

    private IntentLauncher launcher;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setShareLauncher(IntentLauncher shareLauncher) {
        this.launcher = shareLauncher;
    }

    @JavascriptInterface
    public String getSession(Object session) {
        if (context != null) {
            return AppUtils.getEncryptedPref(context, "AppAuth");
        }
        return null;
    }

    @JavascriptInterface
    public boolean isWechatInstalled(Object session) {
        return AppUtils.isWeChatInstalled(context);
    }

    @JavascriptInterface
    public void login(Object session) {
        if (context != null) {
            LoginActivity_.intentBuilder(context).start();
        }
    }

    @JavascriptInterface
    public void share(Object json) {
        if (json != null) {
            // The argument is turned into text with toString and parsed as a ShareEntity; if
            // parsing yields null, no share screen opens.
            ShareEntity share = JsonUtils.fromJson(json.toString(), ShareEntity.class);
            if (share != null && launcher != null) {
                Intent intent = ShareActivity_.intentBuilder(context).withShareEntity(share).get();
                // true asks the launcher to animate; the host's launcher decides how the intent is
                // actually started.
                launcher.start(intent, true);
            }
        }
    }

    /**
     * Lets the host supply how intents start, so the bridge needs no reference to an activity.
     */
    public interface IntentLauncher {
        void start(Intent intent, boolean isAnimation);
    }
}
