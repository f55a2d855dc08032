/*
 * Handles each received broadcast by running WiYun.bootinit with the context, then passing the
 * context and intent to a method named handleLaunchIntent on WiYun.sWiARClass through
 * DexClassInvoker.
 */
package com.wiyun.sdk.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wiyun.sdk.DexClassInvoker;
import com.wiyun.sdk.WiYun;

public class WiLauncher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WiYun.bootinit(context);
        DexClassInvoker.invokeClassMethod(WiYun.sWiARClass, "handleLaunchIntent", context, intent);
    }
}
