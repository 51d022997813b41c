/*
 * Holds global logging switches and a per-name logger table. The log path points under the app's
 * external-storage log directory.
 */
package com.sylanex.app.merchant.appsys;

import android.util.Log;

import java.util.Hashtable;

public class Logger {

    public static int level = Log.VERBOSE;
    public static boolean enabled = true;
    private static boolean printEnabled = true;

    private static final String logPath = AppPaths.logDir;
    private static Hashtable<String, Logger> loggers = new Hashtable<>();
}
