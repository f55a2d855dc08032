package com.wiyun.sdk;

import static org.junit.Assert.assertEquals;

import com.wiyun.game.WiGamePaymentCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvoidShrinkObjectTest {

    @Test
    public void callsNoCallbackWhenNothingAnswersOnTheLoopbackAddress() throws Exception {
        final List<String> calls = new ArrayList<String>();
        WiGamePaymentCallback callback = new WiGamePaymentCallback() {
            public void onBuyProductOK(String id) {
                calls.add("onBuyProductOK");
            }

            public void onBuyProductFailed(String id) {
                calls.add("onBuyProductFailed");
            }
        };
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());

        AvoidShrinkObject.unshrink(callback);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }

        assertEquals(new ArrayList<String>(), calls);
    }
}
