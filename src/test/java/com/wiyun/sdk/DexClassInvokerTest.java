package com.wiyun.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DexClassInvokerTest {

    public static String join(int count, String text) {
        return count + ":" + text;
    }

    public static String fail() {
        throw new IllegalStateException("thrown by the module");
    }

    @Test
    public void callsTheStaticMethodThatTakesTheArguments() {
        assertEquals("7:x", DexClassInvoker.invokeClassMethod(DexClassInvokerTest.class, "join", 7, "x"));
        assertEquals("7:null", DexClassInvoker.invokeClassMethod(DexClassInvokerTest.class, "join", 7, null));
        assertNull(DexClassInvoker.invokeClassMethod(DexClassInvokerTest.class, "join", null, "x"));
        assertNull(DexClassInvoker.invokeClassMethod(DexClassInvokerTest.class, "join", "7", "x"));
        assertNull(DexClassInvoker.invokeClassMethod(DexClassInvokerTest.class, "join", 7));
        assertNull(DexClassInvoker.invokeClassMethod(DexClassInvokerTest.class, "fail"));
        assertNull(DexClassInvoker.invokeClassMethod(null, "join", 7, "x"));
    }
}
