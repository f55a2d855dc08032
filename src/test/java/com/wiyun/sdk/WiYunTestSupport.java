package com.wiyun.sdk;

import android.content.Context;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * WiYun's state is static and outlives a test; tests start from none. The appKey check stays in
 * force: tests begin behind it, at WiYun's private initInternal.
 */
public class WiYunTestSupport {

    public static void reset() {
        WiYun.sContext = null;
        WiYun.sConfigManager = null;
        WiYun.sWiCommonClass = WiYun.sWiGameClass = WiYun.sWiARClass = WiYun.sWiPayClass = null;
        WiYun.sWiGameCallbackClass = null;
        WiYun.sCustomClasses.clear();
        WiYun.sWigameWorkingClasses.clear();
        WiYun.sWiGameCallbackMap.clear();
    }

    public static void initBehindKeyCheck(Context context) throws Exception {
        reset();
        Method initInternal = WiYun.class.getDeclaredMethod("initInternal", Context.class, String.class, String.class,
                String.class, boolean.class);
        initInternal.setAccessible(true);
        initInternal.invoke(null, context, "appkey", "secret", "1.0", true);
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
