/*
 * Static helpers built around an Android Context: app version lookup, screen metrics, price and
 * date formatting, permission checks, file and raw-resource access, camera and barcode-scan
 * intents, and encrypted per-name preferences. Version name and code are kept in static fields
 * once read. The date helpers chain: formatDateTimeString and formatDateString parse through
 * parseDateTime and parseDate, then print with formatDateWith. The auth token, device id and
 * launch count all go through getEncryptedPref and putEncryptedPref, which share one class-level
 * lock.
 */
package com.sylanex.app.merchant.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.sylanex.app.merchant.appsys.AppPaths;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.activities.QRCodeActivity_;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

public class AppUtils {
    /**
     * Set by the first successful getVersionName call and returned from then on without touching
     * the context.
     */
    private static String cachedVersionName = null;
    /**
     * Last code read by getVersionCode; 0 until a lookup succeeds.
     */
    private static int cachedVersionCode = 0;

    /**
     * A failed lookup returns "0.0" without caching it, so the next call retries; after one
     * success the context argument is ignored.
     */
    public static String getVersionName(Context context) {
        if (cachedVersionName != null)
            return cachedVersionName;

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            cachedVersionName = packageInfo.versionName;
            return cachedVersionName;
        } catch (PackageManager.NameNotFoundException ex) {
            return "0.0";
        }
    }

    /**
     * Unlike getVersionName, this re-reads the package info on every call with a non-null context;
     * a null context yields the last value read, or 0 if none was read yet.
     */
    public static int getVersionCode(Context context) {
        if (context == null) return cachedVersionCode;

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            cachedVersionCode = packageInfo.versionCode;
            return cachedVersionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            return 0;
        }
    }

    public static float getDensity(Context context) {
        float density  = context.getResources().getDisplayMetrics().density;
        return density;
    }

    /**
     * Multiplies by the display's scale factor, e.g. 16 dp at a density of 2.0 gives 32.0 px; the
     * result is not rounded.
     */
    public static float dpToPx(Context context, float dp){
        return dp * getDensity(context);
    }

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A package the PackageManager can't resolve, such as one not installed, logs a stack trace
     * and gives false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * Whole amounts print without decimals and others with exactly two, e.g. 12.0 gives "12" and
     * 12.5 gives "12.50"; withSymbol prefixes a fixed symbol character.
     */
    public static String formatPrice(float price, boolean withSymbol) {
        String strPrice = price == Math.floor(price) ? String.format("%d", (int) price) : String.format("%.2f", price);
        return withSymbol ? "\uFFE5" + strPrice : strPrice;
    }

    /**
     * Builds a new SimpleDateFormat on every call, so no formatter state is shared between
     * threads; a null date gives an empty string, as in the two formatters below.
     */
    public static String formatDate(Date date) {
        if(date != null) {
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
            String dt = ft.format(date);
            return dt;
        }

        return "";
    }

    public static String formatDateTime(Date date) {
        if(date != null) {
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dt = ft.format(date);
            return dt;
        }

        return "";
    }

    public static String formatTime(Date date) {
        if(date != null) {
            SimpleDateFormat ft = new SimpleDateFormat("HH:mm");
            String dt = ft.format(date);
            return dt;
        }

        return "";
    }

    public static Date parseDateTime(String dateTimeString) {
        return parseDate(dateTimeString, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns null both for empty input and for text the pattern can't parse; a parse error is
     * only logged.
     */
    public static Date parseDate(String dateTimeString, String pattern) {
        if(!TextUtils.isEmpty(dateTimeString)) {
            // Every 'T' becomes a space, so a value with 'T' between its date and time parts
            // matches a pattern that uses a space there.
            dateTimeString = dateTimeString.replace('T', ' ');

            SimpleDateFormat ft = new SimpleDateFormat(pattern);
            Date date = null;
            try {
                date = ft.parse(dateTimeString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date;
        } else {
            return null;
        }
    }

    /**
     * Input is always parsed with the full "yyyy-MM-dd HH:mm:ss" pattern, whatever the output
     * pattern; input holding only a date fails that parse and gives an empty string.
     */
    public static String formatDateString(String dateTimeString, String pattern) {
        Date date = parseDateTime(dateTimeString);
        return formatDateWith(date, pattern);
    }

    public static String formatDateWith(Date date, String pattern) {
        if (date != null) {
            SimpleDateFormat ft = new SimpleDateFormat(pattern);
            String dt = ft.format(date);
            return dt;
        }

        return "";
    }

    /**
     * Round-trips through Date, so a 'T' separator in the input comes out as a space.
     */
    public static String formatDateTimeString(String dateTime) {
        return formatDateString(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    public static Intent makeDialIntent(String mobilePhoneNumber) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobilePhoneNumber));
    }

    /**
     * Below Android 6.0 permissions are granted at install time, so this reports true without
     * checking.
     */
    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) ==
            PackageManager.PERMISSION_GRANTED : true;
    }

    /**
     * Does nothing when the context isn't an Activity; otherwise the answer arrives in that
     * activity's onRequestPermissionsResult with the given requestCode.
     */
    public static void requestPermission(Context context, String permission, int requestCode) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity)context, new String[]{permission}, requestCode);
        }
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
    }

    public static void ensureDirectory(String folder) {
        File dir = new File(folder);
        if (!dir.exists()) {
            // mkdirs also creates the missing parents, e.g. the app's root folder on a fresh install.
            dir.mkdirs();
        }
    }

    /**
     * Keeps the text after the last '/', e.g. " a/b.jpg " gives "b.jpg"; with no slash lastIndexOf
     * gives -1 and the whole trimmed string comes back.
     */
    public static String getFileName(String fileName) {
        fileName = fileName.trim();
        int pos = fileName.lastIndexOf("/");

        return fileName.substring(pos + 1);
    }

    /**
     * Returns null when the context is null; the buffer is sized from available() and filled by a
     * single read call.
     */
    public static byte[] readRawResource(Context context, int resourceId)
    {
        byte[] array = null;
        if (context != null) {
            InputStream is = context.getResources().openRawResource(resourceId);
            try {
                array = new byte[is.available()];
                is.read(array);
                is.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Rescales with integer arithmetic, multiplying before dividing: (1000, 500, 300) gives 300 *
     * 500 / 1000 = 150. A non-positive containerPart gives 0; otherwise containerSize must not be
     * 0.
     */
    public static int scaleValue(int containerSize, int containerPart, int value) {
        return containerPart > 0 ? (value * containerPart / containerSize) : 0;
    }

    /**
     * Inverse of scaleValue: (1000, 500, 150) gives 150 * 1000 / 500 = 300. A non-positive value
     * gives 0; otherwise containerPart must not be 0.
     */
    public static int scaleInverse(int containerSize, int containerPart, int value) {
        return value > 0 ? (value * containerSize / containerPart) : 0;
    }

    /**
     * Prepares a camera capture into a new randomly named .jpg under AppPaths.tempDir, creating
     * that folder first.
     */
    public static Intent createCaptureIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ensureDirectory(AppPaths.tempDir);
        String fileName = UUID.randomUUID().toString() + ".jpg";
        File fileForCapture = new File(AppPaths.tempDir, fileName);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileForCapture));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, fileForCapture.getAbsolutePath());
            Uri imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // The absolute path goes into a "FilePath" extra next to EXTRA_OUTPUT, whichever Uri form
        // was used.
        intent.putExtra("FilePath", fileForCapture.getAbsolutePath());

        return intent;
    }

    /**
     * Configures a scanner for the library's product-code and one-dimensional barcode formats,
     * with camera id 0, no beep, an empty prompt, saving of the scanned image, and QRCodeActivity_
     * as the capture screen; the caller still has to start the scan.
     */
    public static com.google.zxing.integration.android.IntentIntegrator createScanIntegrator(BaseActivity activity) {
        com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(activity);
        Collection<String> allTypes = new ArrayList<>();
        allTypes.addAll(com.google.zxing.integration.android.IntentIntegrator.PRODUCT_CODE_TYPES);
        allTypes.addAll(com.google.zxing.integration.android.IntentIntegrator.ONE_D_CODE_TYPES);
        integrator.setDesiredBarcodeFormats(allTypes);
        integrator.setPrompt("");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(true);
        integrator.setCaptureActivity(QRCodeActivity_.class);

        return integrator;
    }

    /**
     * Returns an empty string when no token has been stored.
     */
    public static String getAppAuthToken(Context context) {
        return getEncryptedPref(context, "AppAuth");
    }

    /**
     * Stores each preference in its own private SharedPreferences file named after pref, under a
     * key of the same name, encrypted with a key taken from the name. pref needs at least 3
     * characters: a shorter name stays under 8 even after padding, and substring throws outside
     * the try. Encryption or storage failures are only logged and nothing is written; apply()
     * writes to disk asynchronously.
     */
    public static synchronized void putEncryptedPref(Context context, String pref, String value) {
        // the cipher key is the first 8 characters of the (padded) preference name
        String merchantKey = (pref.length() < 8 ? pref + "hjapp" : pref).substring(0, 8);

        SharedPreferences sp = null;
        try {
            value = CryptoUtils.encrypt(value, merchantKey);

            sp = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
            sp.edit().putString(pref, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the same key from the name as putEncryptedPref; a missing or empty entry returns ""
     * without decrypting.
     */
    public static synchronized String getEncryptedPref(Context context, String pref) {
        SharedPreferences sp = null;
        sp = context.getSharedPreferences(pref, Context.MODE_PRIVATE);

        String merchantKey = (pref.length() < 8 ? pref + "hjapp" : pref).substring(0, 8);

        String value = "";
        try {
            value = sp.getString(pref, "");

            if(TextUtils.isEmpty(value)) {
                return "";
            }

            value = CryptoUtils.decrypt(value, merchantKey);
        } catch (Exception e) {
            // If decryption throws, the stored text is returned unchanged, so a value written
            // without encryption still reads back.
            value = sp.getString(pref, "");
        }

        return value;
    }

    /**
     * On first use generates a 32-character hex id (a random UUID without dashes) and persists it,
     * so later calls return the same id; if that write fails, this call still returns the new id
     * but the next call makes another.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";

        try {
            deviceId = AppUtils.getEncryptedPref(context, "SP_DeviceId");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                AppUtils.putEncryptedPref(context, "SP_DeviceId", deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }

    /**
     * Returns the count from before this launch and stores one more: the first call returns 0 and
     * stores "1", the next returns 1 and stores "2". A stored value that is empty or not all
     * digits counts as 0, and a digits-only value too large for int throws inside the try, so
     * nothing is written and 0 is returned.
     */
    public static int incrementLaunchCount(Context context) {
        String prefName = "SP_LaunchCount";
        String launchCountString = AppUtils.getEncryptedPref(context, prefName);
        int launchCount = 0;
        try {
            if (!TextUtils.isEmpty(launchCountString) && TextUtils.isDigitsOnly(launchCountString)) {
                launchCount = Integer.parseInt(launchCountString);
            }
            AppUtils.putEncryptedPref(context, prefName, "" + (launchCount + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return launchCount;
    }

    /**
     * Returns true only when the hidden check reports MODE_ALLOWED for this app's uid and package;
     * any reflection failure logs and returns false.
     */
    public static boolean isNotificationEnabled(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        boolean isEnabled = true;

        // checkOpNoThrow and OP_POST_NOTIFICATION are hidden, so they are reached through reflection
        try {
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // OP_POST_NOTIFICATION is a static field, so the argument passed to get is ignored.
            int value = (Integer)opPostNotificationValue.get(Integer.class);
            isEnabled=  ((Integer)checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED?true:false);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return isEnabled;
    }

    /**
     * Reads the channel the Walle library wrote into the APK; an empty or missing channel falls
     * back to a fixed default name.
     */
    public static String getAppChannel(Context context) {
        String channel = com.meituan.android.walle.WalleChannelReader.getChannel(context);
        return TextUtils.isEmpty(channel) ? "Acmeshop" : channel;
    }

}
