/*
 * Starts the system package installer for a downloaded APK, but only when the file's canonical
 * path lies inside the app's APK directory; the subclass supplies the path from the
 * download-complete broadcast.
 */
package com.sylanex.app.merchant.components.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.sylanex.app.merchant.appsys.AppPaths;

import java.io.File;
import java.io.IOException;

public class UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    void installApk(String filePath, Context context) {
        try {
            //安装包
            File apkFile = new File(filePath);
            // A null path makes the File constructor throw, which the catch prints; a path outside
            // the APK directory returns with no install prompt.
            if (!isInApksDir(apkFile)) {
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            // From Android N a file URI handed to another app is rejected, so the file goes out as
            // a FileProvider content URI with a read grant; setFlags replaces any earlier flags
            // before new-task is added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri apkFileUri = FileProvider.getUriForFile(context,
                        "com.sylanex.app.merchant.fileprovider",
                        apkFile);
                install.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
            } else {

                install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isInApksDir(File file) throws IOException {
        String base = new File(AppPaths.apksDir).getCanonicalPath();
        // Canonical paths resolve ".." and links, and the trailing separator stops sibling names
        // matching: with base /x/apks, both /x/apks/../a.apk (becomes /x/a.apk) and
        // /x/apksold/a.apk fail the prefix /x/apks/.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }
}
