// Stand-in for JPush's cn.jpush.android.api.JPushInterface (the push SDK is not served). It holds
// only the calls the app makes and keeps what it is given, so the app's push setup can be checked.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    public static boolean debugMode;
    public static Context context;
    public static String alias;
    public static Set<String> tags = new HashSet<String>();
    /** The sequence number of the last alias/tag call. */
    public static int lastSequence;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Stores the alias at once; real JPush sets it asynchronously and reports the result to a
     * receiver.
     */
    public static void setAlias(Context ctx, int sequence, String value) {
        lastSequence = sequence;
        alias = value;
    }

    public static void deleteAlias(Context ctx, int sequence) {
        lastSequence = sequence;
        alias = null;
    }

    public static void setTags(Context ctx, int sequence, Set<String> values) {
        lastSequence = sequence;
        tags = new HashSet<String>(values);
    }

    public static void cleanTags(Context ctx, int sequence) {
        lastSequence = sequence;
        tags = new HashSet<String>();
    }

    public static void clearAllNotifications(Context ctx) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
