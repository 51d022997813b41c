// Stand-in for Baidu Mobile Statistics' com.baidu.mobstat.StatService (the analytics SDK is not
// served). Only the calls the app makes; with no analytics service to report to, they do nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void start(Context context) {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
