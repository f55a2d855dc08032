/*
 * Tests how WiYun starts: which module classes it loads from the bundled config and in what order
 * it initialises them, that a config in the app folder replaces the bundled one, the boot
 * broadcast path, and the forwarding of common services. Each test starts through
 * WiYunTestSupport, which clears WiYun's static state first. The stub modules' calls are read back
 * from ShadowLog by tag.
 */
package com.wiyun.sdk;

import static com.wiyun.sdk.WiYunTestSupport.config;
import static com.wiyun.sdk.WiYunTestSupport.logs;
import static com.wiyun.sdk.WiYunTestSupport.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.wiyun.common.wrapper.WiGameCallbackWrapper;
import com.wiyun.sdk.util.DexUtilities;
import com.wiyun.stubs.ArModule;
import com.wiyun.stubs.CommonModule;
import com.wiyun.stubs.GameModule;
import com.wiyun.stubs.GameScreen;
import com.wiyun.stubs.PayModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WiYunTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startupLoadsTheBundledModulesAndInitsCommonFirst() throws Exception {
        WiYunTestSupport.initBehindKeyCheck(app, true);

        assertEquals(CommonModule.class, WiYun.sWiCommonClass);
        assertEquals(WiGameCallbackWrapper.class, WiYun.sWiGameCallbackClass);
        assertEquals(GameModule.class, WiYun.sWiGameClass);
        assertEquals(ArModule.class, WiYun.sWiARClass);
        assertEquals(PayModule.class, WiYun.sWiPayClass);
        // Working classes are keyed by class name, and WiGameActivity finds its screens by that
        // name.
        assertEquals(GameScreen.class, WiYun.sWigameWorkingClasses.get(GameScreen.class.getName()));
        // The callback map must hold at least these names; it may hold more.
        assertTrue(WiYun.sWiGameCallbackMap.keySet().containsAll(
                Arrays.asList("onBuyProductOK", "wyLoggedIn", "wyUserInfoGot", "wyGetDLCOK", "wyScoreSubmitted")));
        // Collects the tag of each message starting with "init", in logging order, so the assert
        // below checks the order in which the modules were initialised.
        List<String> inits = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("init")) {
                inits.add(item.tag);
            }
        }
        // Common comes first, before the game, AR and pay modules.
        assertEquals(Arrays.asList("CommonModule", "GameModule", "ArModule", "PayModule"), inits);
    }

    @Test
    public void anEncryptedConfigInTheAppFolderWinsOverTheAsset() throws Exception {
        // A config at version 2.0 that names only the common module and a custom module.
        String config = config("2.0", "", module(SDKConfigManager.SDK_WICOMMON_NAME, CommonModule.class.getName(), false),
                module(SDKConfigManager.SDK_CUSTOM_NAME, ArModule.class.getName(), false));
        File sdkDir = app.getDir(SDKConfigManager.SDK_DIR_NAME, 0);
        // Saved DES-encrypted as hex text, the form WiYun reads from the app folder. Because WiYun
        // uses this config instead of the asset, the game class stays null.
        DexUtilities.saveToFile(new File(sdkDir, SDKConfigManager.CONFIG_FILENAME),
                WiYunTestSupport.encryptDES(config, SDKConfigManager.SDK_ENCRYPT_KEY).getBytes());

        WiYunTestSupport.initBehindKeyCheck(app, true);

        assertEquals("2.0", WiYun.sConfigManager.mVersion);
        assertNull(WiYun.sWiGameClass);
        assertEquals(ArModule.class, WiYun.sCustomClasses.get(SDKConfigManager.SDK_CUSTOM_NAME));
        // ArModule, loaded here as the custom module, logs a single plain "init".
        assertEquals(Arrays.asList("init"), logs("ArModule"));
    }

    @Test
    public void bootBroadcastRunsBootinitWithoutInitThenHandsOnTheIntent() {
        // Only a reset, no init, so the boot path starts from empty static state.
        WiYunTestSupport.reset();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Delivers the broadcast and runs whatever it queued on the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        for (String tag : Arrays.asList("CommonModule", "GameModule", "ArModule", "PayModule")) {
            assertTrue(tag, logs(tag).contains("bootinit"));
            for (String message : logs(tag)) {
                assertFalse(message, message.startsWith("init"));
            }
        }
        // After bootinit, the boot intent is handed to ArModule.
        assertTrue(logs("ArModule").contains("handleLaunchIntent " + Intent.ACTION_BOOT_COMPLETED));
    }

    @Test
    public void commonServicesGoToTheCommonModule() throws Exception {
        WiYunTestSupport.initBehindKeyCheck(app, true);

        assertTrue(WiYun.isNetworkAvailable());
        // Dropping the active network turns the answer false, so it follows ConnectivityManager
        // and is not a cached value.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(WiYun.isNetworkAvailable());

        WiYun.setCurrentActivity(Robolectric.buildActivity(Activity.class).get());
        // The call reaches CommonModule, which logs the activity's class name.
        assertTrue(logs("CommonModule").contains("setActivity android.app.Activity"));
    }
}
