package com.bumptech.glide.g;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bumptech.glide.c.h;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static factory methods for obtaining customized {@link h} keys.
 */
public final class a_2 {

  private static final ConcurrentHashMap<String, h> a = new ConcurrentHashMap<>();

  /**
   * Get the cached key for the application's package or create and cache a new one if no key is
   * cached for it already.
   */
  public static h a(Context context) {
    String packageName = context.getPackageName();
    h result = a.get(packageName);
    // The plain get avoids building a key on every call. If two threads race, putIfAbsent keeps
    // one key, and the other caller returns the stored key, so each package maps to a single
    // instance.
    if (result == null) {
      h applicationKey = b(context);
      result = a.putIfAbsent(packageName, applicationKey);
      if (result == null) {
        result = applicationKey;
      }
    }
    return result;
  }

  /**
   * Returns a new key based on the application's {@code versionCode}, or on a random UUID when
   * the package info is unavailable.
   */
  private static h b(Context context) {
    String versionCodeString;
    PackageInfo packageInfo = null;
    try {
      packageInfo = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0 /*flags*/);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    if (packageInfo != null) {
      versionCodeString = String.valueOf(packageInfo.versionCode);
    } else {
      versionCodeString = UUID.randomUUID().toString();
    }
    return new c_2(versionCodeString);
  }
}
