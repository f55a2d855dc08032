package com.wiyun.stubs;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the game service SDK module (sign-in, social), server-delivered code that can't
 * be had here. It logs each call and offers one plain screen, GameScreen.
 */
public class GameModule {
    private static final String TAG = "GameModule";

    public static void init(Context context, String appKey, String secretKey, String version) {
        Log.i(TAG, "init " + appKey + " " + version);
    }

    public static void bootinit(Context context) {
        Log.i(TAG, "bootinit");
    }

    public static HashMap<String, Class<?>> exchangeActivities(HashMap<String, Class<?>> activities) {
        Log.i(TAG, "exchangeActivities " + activities.keySet());
        HashMap<String, Class<?>> screens = new HashMap<String, Class<?>>();
        screens.put(GameScreen.class.getName(), GameScreen.class);
        return screens;
    }
}
