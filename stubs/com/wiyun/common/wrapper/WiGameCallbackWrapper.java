package com.wiyun.common.wrapper;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Stand-in for the common SDK module's callback wrapper (server-delivered code that can't be had
 * here). It holds the game's callback and the callback map that WiYun builds from the
 * @CallbackInterface names; modules answer through invokeCallback by a callback's name.
 */
public class WiGameCallbackWrapper {
    private Object mCallback;
    private HashMap<String, Object> mObjectMap;
    private HashMap<String, Method> mCallbackMap;

    public void setWrappedCallback(Object callback) {
        mCallback = callback;
    }

    public Object getWrappedCallback() {
        return mCallback;
    }

    public void setWrappedObjectMap(HashMap<String, Object> objectMap) {
        mObjectMap = objectMap;
    }

    public void setWrappedCallbackMap(HashMap<String, Method> callbackMap) {
        mCallbackMap = callbackMap;
    }

    /**
     * Calls the method that the callback map holds under name on the wrapped callback.
     */
    public Object invokeCallback(String name, Object... args) {
        Log.i("WiGameCallbackWrapper", "invokeCallback " + name);
        try {
            return mCallbackMap.get(name).invoke(mCallback, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
