/*
 * Opens a screen chosen by a link's type, passing the link's url as that screen's argument. The
 * type is lower-cased first, so "ORDER" and "order" both match. An unknown type does nothing.
 */
package com.sylanex.app.merchant.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sylanex.app.merchant.components.activities.CustomerProgressActivity_;
import com.sylanex.app.merchant.components.activities.OrderDetailActivity_;
import com.sylanex.app.merchant.components.activities.WebViewActivity_;
import com.sylanex.app.merchant.entities.LinkModel;

public class LinkRouter {
    public static void route(Context context, LinkModel linkModel) {
        // An empty url ends routing for every type.
        if (context == null || linkModel == null || TextUtils.isEmpty(linkModel.LinkUrl)) {
            return;
        }
        String linkType = linkModel.LinkType.toLowerCase();
        switch (linkType) {
            case "order":
                OrderDetailActivity_.builder(context).orderCode(linkModel.LinkUrl).start();
                break;
            case "http":
                if (!TextUtils.isEmpty(linkModel.LinkUrl)) {
                    WebViewActivity_.intentBuilder(context).withUrl(linkModel.LinkUrl).start();
                }
                break;
            case "mc":
                // Only an all-digit url is parsed as a trace id; "12a" opens nothing.
                if (TextUtils.isDigitsOnly(linkModel.LinkUrl)) {
                    CustomerProgressActivity_.intent(context).traceId(Integer.parseInt(linkModel.LinkUrl)).start();
                }
                break;
        }
    }
}
