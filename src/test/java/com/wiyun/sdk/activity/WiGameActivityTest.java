/*
 * Tests WiGameActivity, which hosts the module screen class named by the REAL_ACTIVITY_KEY extra,
 * shows that screen's view and forwards its own lifecycle calls to it. Init has to run first so
 * the screen class is among WiYun's working classes. The GameScreen stub logs each forwarded call,
 * and the test compares those logs in order.
 */
package com.wiyun.sdk.activity;

import static com.wiyun.sdk.WiYunTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wiyun.sdk.WiYun;
import com.wiyun.sdk.WiYunTestSupport;
import com.wiyun.stubs.GameScreen;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WiGameActivityTest {

    @Test
    public void hostsTheModuleScreenNamedByTheIntent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Init loads the working classes that the activity looks up by class name.
        WiYunTestSupport.initBehindKeyCheck(app, true);
        Intent intent = new Intent(app, WiGameActivity.class).putExtra(WiYun.REAL_ACTIVITY_KEY, GameScreen.class.getName());

        ActivityController<WiGameActivity> controller = Robolectric.buildActivity(WiGameActivity.class, intent).setup();
        WiGameActivity activity = controller.get();

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The screen's view is the first child of the content frame.
        assertEquals("Game service", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals(Arrays.asList("onWrappedCreate", "onWrappedStart", "onWrappedResume"), logs("GameScreen"));

        // The screen takes no key: back goes to the Activity, which finishes.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Key down alone does not finish; the activity finishes on key up.
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        // The full list shows each lifecycle step forwarded once and in order.
        assertEquals(Arrays.asList("onWrappedCreate", "onWrappedStart", "onWrappedResume", "onWrappedPause", "onWrappedStop",
                "onWrappedDestroy"), logs("GameScreen"));
    }
}
