/*
 * Application startup attaches the application context to the shared context holder. It then
 * starts Baidu statistics tagged with the app's channel and initialises JPush with debug mode off.
 */
package com.sylanex.app.merchant.appsys;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.sylanex.app.merchant.utils.AppUtils;

public class AppContext extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextInitializer.getInstance(this).attachContext(this);
        StatService.start(this);

        String channel = AppUtils.getAppChannel(this);
        StatService.setAppChannel(this, channel, false);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }
}
