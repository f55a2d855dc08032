/*
 * Tests the update check, which fetches the latest SDK config from a local HTTP server, downloads
 * changed module files into the app's SDK folder and reloads those modules. Each test writes a
 * config and a jar into a temporary folder that UpdateServer serves. Before any test runs, the
 * server's URL goes into the app's manifest metadata, where the updater reads it. The check can
 * run off the main thread, so tests poll the "lastcheck" preference, which is set once a check
 * completes, and then run the main looper's queued tasks. A file whose signature fails leaves that
 * preference at zero.
 */
package com.wiyun.sdk;

import static com.wiyun.sdk.WiYunTestSupport.config;
import static com.wiyun.sdk.WiYunTestSupport.logs;
import static com.wiyun.sdk.WiYunTestSupport.module;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.wiyun.sdk.activity.ProgressDialog;
import com.wiyun.sdk.util.DexUtilities;
import com.wiyun.stubs.CommonModule;
import com.wiyun.stubs.PayModule;
import com.wiyun.stubs.UpdateServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKUpdaterTest {
    /**
     * The bytes served as pay.jar; a config whose sig is the md5 of these bytes passes the file
     * check.
     */
    private static final byte[] PAY_JAR = "pay module 1.1".getBytes();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The updater writes "lastcheck" into these preferences; the tests read it only to learn when
     * a check has finished.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(SDKUpdater.SDK_CONFIG_FILE, 0);
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private UpdateServer server;

    @Before
    public void startUpdateServer() throws Exception {
        server = new UpdateServer(served.getRoot());
        // The updater reads its config URL under this metadata key, so every check in these tests
        // goes to the local server.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString(SDKUpdater.UPDATE_URL_KEY, server.getUrl());
    }

    @After
    public void stopUpdateServer() {
        server.stop();
    }

    /** The latest config: the bundled common module, and the pay module with one file. */
    private void serve(String version, boolean force, String sig, String url) throws IOException {
        // One file entry of the pay module; the sig is compared with the md5 of the downloaded
        // bytes, as the wrong-sig test shows.
        String file = "{\"name\": \"pay.jar\", \"url\": \"" + url + "\", \"sig\": \"" + sig + "\"}";
        String config = config(version, "Updating", module(SDKConfigManager.SDK_WICOMMON_NAME, CommonModule.class.getName(), false),
                module(SDKConfigManager.SDK_WIPAY_NAME, PayModule.class.getName(), force, file));
        // Overwrites whatever an earlier serve call in the same test wrote, so a second call
        // changes what the next check sees.
        Files.write(new File(served.getRoot(), SDKConfigManager.CONFIG_FILENAME).toPath(), config.getBytes());
        Files.write(new File(served.getRoot(), "pay.jar").toPath(), PAY_JAR);
    }

    private File installed(String filename) {
        return new File(app.getDir(SDKConfigManager.SDK_DIR_NAME, 0), filename);
    }

    private void awaitLastcheck() throws InterruptedException {
        // Polls up to 500 times at 20 ms, about 10 seconds; if lastcheck is still 0 after that,
        // the loop gives up and the asserts that follow fail.
        for (int i = 0; i < 500 && prefs.getLong("lastcheck", 0) == 0; i++) {
            Thread.sleep(20);
        }
        // Runs the tasks the check queued on the main thread, such as the module reload, before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initFetchesANewerConfigAndReloadsTheChangedModule() throws Exception {
        // Version 1.1 is newer than the installed 1.0 config, and the sig matches, so pay.jar
        // should be downloaded.
        serve("1.1", false, DexUtilities.md5(PAY_JAR), server.getUrl() + "pay.jar");

        // With invokeInit true, init also starts the update check; awaitLastcheck waits for it.
        WiYunTestSupport.initBehindKeyCheck(app, true);
        awaitLastcheck();

        assertArrayEquals(PAY_JAR, Files.readAllBytes(installed("pay.jar").toPath()));
        assertEquals("1.1", SDKConfigManager.localManager(app).mVersion);
        assertTrue(prefs.getLong("lastcheck", 0) > 0);
        // PayModule logs "init appkey" twice, once at startup and once after its reload;
        // CommonModule, whose entry did not change, is initialised once.
        assertEquals(2, Collections.frequency(logs("PayModule"), "init appkey"));
        assertEquals(1, Collections.frequency(logs("CommonModule"), "init appkey"));
    }

    @Test
    public void aWrongSigOrTheSameVersionLeavesTheInstalledSdk() throws Exception {
        // Passing false loads the modules without starting a check, so this test drives each check
        // itself.
        WiYunTestSupport.initBehindKeyCheck(app, false);

        // A 32-digit sig that is not the md5 of PAY_JAR: the file is refused and logged, and
        // lastcheck stays 0.
        serve("1.1", false, "0123456789abcdef0123456789abcdef", server.getUrl() + "pay.jar");
        SDKUpdater.checkLatestSdkConfig(app);
        assertTrue(logs(WiYun.LOG).contains("Bad sdk file pay.jar"));
        assertEquals(0, prefs.getLong("lastcheck", 0));

        // The same version as installed: nothing is downloaded, yet the check counts as done and
        // sets lastcheck.
        serve("1.0", false, DexUtilities.md5(PAY_JAR), server.getUrl() + "pay.jar");
        SDKUpdater.checkLatestSdkConfig(app);
        assertTrue(prefs.getLong("lastcheck", 0) > 0);

        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(installed("pay.jar").exists());
        assertEquals("1.0", SDKConfigManager.localManager(app).mVersion);
        assertFalse(logs("PayModule").contains("init appkey"));
    }

    @Test
    public void aForcedModuleShowsTheProgressScreenWhileItDownloads() throws Exception {
        final CountDownLatch shown = new CountDownLatch(1);
        // This server holds its reply until the progress screen has been built, so the test can
        // catch the screen while the download is still open.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                shown.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, PAY_JAR.length);
            exchange.getResponseBody().write(PAY_JAR);
            exchange.close();
        });
        slow.start();
        // A forced module whose file comes from the slow server on an ephemeral port.
        serve("1.1", true, DexUtilities.md5(PAY_JAR), "http://127.0.0.1:" + slow.getAddress().getPort() + "/pay.jar");
        WiYunTestSupport.initBehindKeyCheck(app, false);

        // The no-argument overload; here it runs with the context that initBehindKeyCheck set.
        SDKUpdater.checkLatestSdkConfig();
        Intent started = null;
        // Polls for up to about 10 seconds for the activity the check starts.
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        ProgressDialog dialog = Robolectric.buildActivity(ProgressDialog.class, started).setup().get();
        // Releases the held download only after the dialog exists.
        shown.countDown();
        awaitLastcheck();
        slow.stop(0);

        // The progress screen closes once the forced download has finished.
        assertTrue(dialog.isFinishing());
        assertEquals("Updating", started.getStringExtra(ProgressDialog.EXTRA_HINTTEXT_KEY));
        assertTrue(installed("pay.jar").exists());
    }
}
