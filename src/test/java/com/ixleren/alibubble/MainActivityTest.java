package com.ixleren.alibubble;

import static com.wiyun.sdk.WiYunTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;

import com.wiyun.sdk.WiYun;
import com.wiyun.sdk.WiYunTestSupport;
import com.wiyun.stubs.PayModule;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The start command runs this test: it prints the app's log and toasts. */
    @Test
    public void startsWithThePlaceholderKeyRefused() {
        WiYunTestSupport.reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        controller.get().doBilling("item0", 1);
        controller.pause().stop().destroy();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log: " + item.tag + ": " + item.msg);
        }
        System.out.println("toasts: " + ShadowToast.shownToastCount() + ", latest: " + ShadowToast.getTextOfLatestToast());

        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        assertEquals("您的appKey有问题，请检查你的应用配置是否正确。", ShadowToast.getTextOfLatestToast());
        assertNull(WiYun.sWiCommonClass);
        assertNull(WiYun.getActivity());
        assertEquals(Arrays.asList("nativeOnStart", "nativeOnDestroy"), logs("game"));
    }

    @Test
    public void buysThroughThePayModule() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WiYunTestSupport.initBehindKeyCheck(activity, true);

        activity.doBilling("item1", 42);
        assertTrue(logs("game").contains("nativeOnPurchaseFailed item1 42"));

        PayModule.setPaid(true);
        try {
            activity.doBilling("item2", 43);
        } finally {
            PayModule.setPaid(false);
        }
        assertTrue(logs("game").contains("nativeOnPurchaseOK item2 43"));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }
}
