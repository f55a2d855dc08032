package com.wiyun.sdk;

import com.wiyun.sdk.activity.MyActivityWrapper;

/**
 * Calls static methods of SDK module classes by name.
 */
public class DexClassInvoker {

    /**
     * Calls the public static method of that name whose parameters take the arguments, matched by
     * the rules of MyActivityWrapper.invokeInstanceMethod, and returns its result. The class
     * stands as the receiver, which a static call ignores. Null for a null class, no match or a
     * call that throws.
     */
    public static Object invokeClassMethod(Class<?> classType, String methodName, Object... arg) {
        return new MyActivityWrapper(classType).invokeInstanceMethod(classType, classType, methodName, arg);
    }
}
