package com.wiyun.stubs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the AR SDK module, server-delivered code that can't be had here. It logs each call.
 */
public class ArModule {
    private static final String TAG = "ArModule";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void deinit() {
        Log.i(TAG, "deinit");
    }

    public static void bootinit(Context context) {
        Log.i(TAG, "bootinit");
    }

    public static void handleLaunchIntent(Context context, Intent intent) {
        Log.i(TAG, "handleLaunchIntent " + intent.getAction());
    }
}
