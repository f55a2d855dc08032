package com.wiyun.stubs;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Stand-in for the common SDK module, server-delivered code that can't be had here. It logs each
 * call; isNetworkAvailable is a real check.
 */
public class CommonModule {
    private static final String TAG = "CommonModule";

    public static void init(Context context, String appKey, String secretKey) {
        Log.i(TAG, "init " + appKey);
    }

    public static void bootinit(Context context) {
        Log.i(TAG, "bootinit");
    }

    public static void setActivity(Activity activity) {
        Log.i(TAG, "setActivity " + activity.getClass().getName());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
