package com.sylanex.app.merchant.appsys;

import android.os.Environment;

import java.io.File;

public class AppPaths {
    /**
     * Every path ends in a separator, so file names can be appended directly. The value is fixed
     * when the class loads.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory() + File.separator
            + "com.sylanex.app.merchant" + File.separator;
    public static final String picsDir = rootDir + "pics" + File.separator;
    public static final String logDir = rootDir + "log" + File.separator;
    public static final String tempDir = rootDir + "temp" + File.separator;
    public static final String apksDir = rootDir + "apks" + File.separator;

    /**
     * The server hosts. The system property "merchant.server" (e.g. "http://127.0.0.1:8123")
     * points both at one server; unset, the app's own hosts apply.
     */
    public static String apiHost() {
        return System.getProperty("merchant.server", "https://api.merchant.example");
    }

    public static String mediaHost() {
        return System.getProperty("merchant.server", "https://media.example");
    }

}
