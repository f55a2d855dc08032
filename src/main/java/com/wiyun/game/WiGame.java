package com.wiyun.game;

import android.content.Context;

import com.wiyun.sdk.DexClassInvoker;
import com.wiyun.sdk.WiYun;

/**
 * The game's entry to the SDK. Calls go to the loaded SDK modules through WiYun; before a
 * successful init no module is loaded, and the calls reach nothing.
 */
public class WiGame {

    public static void init(Context context, String appKey, String secretKey, String version) {
        WiYun.init(context, appKey, secretKey, version);
    }

    /**
     * The callback is wrapped in the common module's callback wrapper, through which the pay
     * module answers by the callback's name.
     */
    public static void buy(String itemId, String desc, String extra, WiGamePaymentCallback callback) {
        if (WiYun.sWiGameCallbackClass == null) {
            return;
        }
        try {
            Object wrapper = WiYun.sWiGameCallbackClass.newInstance();
            WiYun.sWiGameCallback_setWrappedCallbackMap.invoke(wrapper, WiYun.sWiGameCallbackMap);
            WiYun.sWiGameCallback_setWrappedCallback.invoke(wrapper, callback);
            DexClassInvoker.invokeClassMethod(WiYun.sWiPayClass, "buy", itemId, desc, extra, wrapper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
