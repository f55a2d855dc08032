package com.wiyun.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wiyun.sdk.util.DexUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Fetches the latest SDK config from the update server, downloads and checks the files of the
 * modules that changed, saves them with the config in the SDK folder and has WiYun reload those
 * modules.
 */
public class SDKUpdater {
    /** SharedPreferences of the SDK: "lastcheck", "firstcrack". */
    public static final String SDK_CONFIG_FILE = "sdkconfig";

    /** Manifest meta-data with the update server's address. */
    public static final String UPDATE_URL_KEY = "com.wiyun.sdk.update_url";

    /**
     * Returns at once; the check runs on a new thread.
     */
    public static void checkLatestSdkConfig() {
        final Context context = WiYun.sContext;
        new Thread() {
            @Override
            public void run() {
                checkLatestSdkConfig(context);
            }
        }.start();
    }

    /**
     * Nothing is saved unless the config and every changed file arrive, and each file's md5 is its
     * sig. A forced module shows the progress screen with the config's hint while its files
     * download.
     */
    static void checkLatestSdkConfig(final Context context) {
        byte[] body = download(getUpdateUrl(context) + SDKConfigManager.CONFIG_FILENAME);
        if (body == null) {
            return;
        }
        SDKConfigManager latest = new SDKConfigManager(new ByteArrayInputStream(body));
        SDKConfigManager installed = WiYun.sConfigManager;
        if (installed == null || DexUtilities.compareVersion(latest.mVersion, installed.mVersion) > 0) {
            final Set<String> changed = new HashSet<String>();
            boolean force = false;
            for (String sdkname : latest.mConfigs.keySet()) {
                SDKConfigManager.SDKConfig config = latest.mConfigs.get(sdkname);
                if (installed == null || !fileSigs(config).equals(fileSigs(installed.getConfig(sdkname)))) {
                    changed.add(sdkname);
                    force |= config.forceUpdate;
                }
            }
            if (force) {
                DexUtilities.showProgressView(context, latest.mUpdateHint);
            }
            Map<String, byte[]> files = downloadFiles(latest, changed);
            if (force) {
                DexUtilities.hideProgressView(context);
            }
            if (files == null) {
                return;
            }
            File sdkDir = context.getDir(SDKConfigManager.SDK_DIR_NAME, Context.MODE_PRIVATE);
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                DexUtilities.saveToFile(new File(sdkDir, file.getKey()), file.getValue());
            }
            DexUtilities.saveToFile(new File(sdkDir, SDKConfigManager.CONFIG_FILENAME), body);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    WiYun.reinitStartupSDK(context, changed);
                }
            });
        }
        context.getSharedPreferences(SDK_CONFIG_FILE, Context.MODE_PRIVATE).edit()
                .putLong("lastcheck", System.currentTimeMillis()).commit();
    }

    /**
     * Null when a file fails to download or its md5 is not its sig.
     */
    private static Map<String, byte[]> downloadFiles(SDKConfigManager latest, Set<String> sdknames) {
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        for (String sdkname : sdknames) {
            for (SDKConfigManager.SDKFile f : latest.getConfig(sdkname).sdkFiles) {
                byte[] bytes = download(f.fileurl);
                if (bytes == null || !DexUtilities.md5(bytes).equalsIgnoreCase(f.filesig)) {
                    Log.w(WiYun.LOG, "Bad sdk file " + f.filename);
                    return null;
                }
                files.put(f.filename, bytes);
            }
        }
        return files;
    }

    private static String fileSigs(SDKConfigManager.SDKConfig config) {
        StringBuilder sigs = new StringBuilder();
        if (config != null) {
            for (SDKConfigManager.SDKFile f : config.sdkFiles) {
                sigs.append(f.filename).append('=').append(f.filesig).append(';');
            }
        }
        return sigs.toString();
    }

    private static String getUpdateUrl(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return ai.metaData.getString(UPDATE_URL_KEY);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] download(String url) {
        try {
            InputStream is = new URL(url).openStream();
            try {
                return DexUtilities.getBodyAsBytes(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            Log.w(WiYun.LOG, "Failed to download " + url);
            return null;
        }
    }
}
