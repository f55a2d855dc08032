package com.wiyun.stubs;

import android.content.Context;
import android.util.Log;

import com.wiyun.common.wrapper.WiGameCallbackWrapper;

import java.util.HashMap;

/**
 * Stand-in for the billing SDK module, server-delivered code and a billing service that can't be
 * had here. It answers every purchase unpaid ("onBuyProductFailed"); only a test's own call to
 * setPaid makes it answer "onBuyProductOK".
 */
public class PayModule {
    private static final String TAG = "PayModule";

    private static boolean sPaid = false;

    /** For tests only. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static void init(Context context, String appKey, String secretKey) {
        Log.i(TAG, "init " + appKey);
    }

    public static void bootinit(Context context) {
        Log.i(TAG, "bootinit");
    }

    public static HashMap<String, Class<?>> exchangeActivities(HashMap<String, Class<?>> activities) {
        Log.i(TAG, "exchangeActivities " + activities.keySet());
        return new HashMap<String, Class<?>>();
    }

    public static void buy(String itemId, String desc, String extra, WiGameCallbackWrapper callback) {
        Log.i(TAG, "buy " + itemId);
        callback.invokeCallback(sPaid ? "onBuyProductOK" : "onBuyProductFailed", itemId);
    }
}
