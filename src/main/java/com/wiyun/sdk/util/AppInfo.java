/*
 * Caches facts about the host app and device in public static fields. Each getter fills its field
 * lazily on the first call and returns the cached string afterwards. An empty field counts as
 * unset. Lookups go to PackageManager, TelephonyManager or the app-key decoder, and a failed or
 * empty result is replaced by a fallback that is itself cached, so the lookup is not retried.
 * Nothing synchronises concurrent first calls, and assigning a field directly skips the lookup.
 */
package com.wiyun.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class AppInfo {
    public static final String CHANNEL_KEY = "com.wiyun.sdk.channel";

    public static final String UNKNOWN_VALUE = "unknown";

    public static String sChannelName = null;

    public static String sPackageName = null;

    public static String sAppId = null;

    public static String sAppVersionCode = null;

    public static String sAppVersionName = null;

    public static String sDeviceId = null;

    public static String sImsi = null;

    /**
     * Reads the channel from the manifest meta-data under CHANNEL_KEY. Any exception is swallowed,
     * including the NullPointerException raised when the app declares no meta-data, and the check
     * below then stores UNKNOWN_VALUE.
     */
    public static String getChannelName(Context context) {
        if (TextUtils.isEmpty(sChannelName)) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                sChannelName = ai.metaData.getString(CHANNEL_KEY);
            } catch (Exception e) {}
            if (TextUtils.isEmpty(sChannelName)) {
                sChannelName = UNKNOWN_VALUE;
            }
        }
        return sChannelName;
    }

    public static String getPackageName(Context context) {
        if (TextUtils.isEmpty(sPackageName)) {
            sPackageName = context.getPackageName();
        }
        return sPackageName;
    }

    /**
     * A null or empty device id is cached as UNKNOWN_VALUE, so TelephonyManager is asked only once
     * per process.
     */
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(sDeviceId)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            sDeviceId = tm.getDeviceId();
            if (TextUtils.isEmpty(sDeviceId)) {
                sDeviceId = UNKNOWN_VALUE;
            }
        }
        return sDeviceId;
    }

    public static String getAppVersionCode(Context context) {
        if (TextUtils.isEmpty(sAppVersionCode)) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                // versionCode is an int and is stored as its decimal text. A missing package
                // caches "0" instead.
                sAppVersionCode = String.valueOf(pi.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                sAppVersionCode = "0";
            }
        }
        return sAppVersionCode;
    }

    public static String getAppVersionName(Context context) {
        if (TextUtils.isEmpty(sAppVersionName)) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                // String.valueOf on a null versionName yields the text "null", which is non-empty
                // and so is cached as is.
                sAppVersionName = String.valueOf(pi.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                sAppVersionName = UNKNOWN_VALUE;
            }
        }
        return sAppVersionName;
    }

    public static String getIMSI(Context context) {
        if (TextUtils.isEmpty(sImsi)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            sImsi = tm.getSubscriberId();
            if (TextUtils.isEmpty(sImsi)) {
                sImsi = UNKNOWN_VALUE;
            }
        }
        return sImsi;
    }

    /**
     * Takes the app key rather than a Context. Whatever is cached first, including the "0"
     * fallback, is returned on every later call regardless of the key passed.
     */
    public static String getAppId(String appKey) {
        if (TextUtils.isEmpty(sAppId)) {
            sAppId = FixLengthCrypter.decodeAppId(appKey);
            if (TextUtils.isEmpty(sAppId)) {
                sAppId = "0";
            }
        }
        return sAppId;
    }
}
