/*
 * Starts and updates a set of SDK modules that SDKConfigManager loads at run time. The common SDK
 * is loaded first with the app's class loader as parent, and its loader then becomes the parent
 * for the WiGame, WiPay and WiAR SDKs and for every other configured SDK. Each of these is found
 * by the initClassName of its config. Each loaded class can return replacement activity classes
 * from exchangeActivities, which are merged into sWigameWorkingClasses, and is then sent init, all
 * by reflection through DexClassInvoker. All state is static, and only init or bootinit fill it,
 * so the other public methods depend on one of them having run first. reinitStartupSDK later swaps
 * in newer classes after a config change.
 */
package com.wiyun.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.wiyun.game.WiGameAchievementClient;
import com.wiyun.game.WiGameAllClient;
import com.wiyun.game.WiGameAppClient;
import com.wiyun.game.WiGameChallengeClient;
import com.wiyun.game.WiGameLeaderboardClient;
import com.wiyun.game.WiGameLoadSaveClient;
import com.wiyun.game.WiGameLoginClient;
import com.wiyun.game.WiGameLogoutClient;
import com.wiyun.game.WiGamePaymentCallback;
import com.wiyun.game.WiGameUserClient;
import com.wiyun.game.WiGameVirtualGoodsClient;
import com.wiyun.sdk.activity.CustomBorderlessDialog;
import com.wiyun.sdk.activity.CustomFullscreenActivity;
import com.wiyun.sdk.activity.CustomPortraitActivity;
import com.wiyun.sdk.activity.WiGameActivity;
import com.wiyun.sdk.util.FixLengthCrypter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class WiYun {
    /**
     * Tag used by every Log call in this class.
     */
    public static final String LOG = "WGYSK";
    public static final String REAL_ACTIVITY_KEY = "sdk.activity.name";
    /**
     * Keys of the activity template built in initStartupSDK; each one maps to the built-in
     * activity class of the same name.
     */
    public static final String WIGAME_MAIN_ACTIVITY = "WiGameActivity";
    public static final String CUSTOM_BORDERLESS_DIALOG = "CustomBorderlessDialog";
    public static final String CUSTOM_FULLSCREEN_ACTIVITY = "CustomFullscreenActivity";
    public static final String CUSTOM_PORTRAIT_ACTIVITY = "CustomPortraitActivity";

    /**
     * Application context, refreshed on each initInternal call; bootinit treats a non-null value
     * as proof that startup already ran.
     */
    public static Context sContext = null;
    /**
     * Key, secret and version are stored only while appStarted is false, so the first successful
     * init fixes them; on a bootinit-only start they are still null.
     */
    public static String sAppKey = null;
    public static String sSecretKey = null;
    public static String sAppVersion = null;
    /**
     * Init classes of the four built-in SDKs, each null until its SDK has loaded; every call into
     * them goes through DexClassInvoker.
     */
    public static Class<?> sWiCommonClass = null;
    public static Class<?> sWiPayClass = null;
    public static Class<?> sWiGameClass = null;
    public static Class<?> sWiARClass = null;


    /** 用户自定义的额外SDK组件initClass的class，以SDK名作为键 */
    public static HashMap<String, Class<?>> sCustomClasses = new HashMap<String, Class<?>>();

    /** SDK配置管理器 */
    public static SDKConfigManager sConfigManager = null;

    /** 含有原始Activity到代理Activity映射mapping的map */
    public static HashMap<String, Class<?>> sWigameWorkingClasses = new HashMap<String, Class<?>>();
    /** 原始Activity到代理Activity映射mapping (模板) */
    public static HashMap<String, Class<?>> sWigameActivityClasses = new HashMap<String, Class<?>>();

    public static HashMap<String, Method> sWiGameCallbackMap = new HashMap<String, Method>();

    /**
     * Wrapper class and its four methods, resolved from the common SDK loader and resolved again
     * when the common SDK is reloaded.
     */
    public static Class<?> sWiGameCallbackClass = null;
    public static Method sWiGameCallback_setWrappedCallback = null;
    public static Method sWiGameCallback_getWrappedCallback = null;
    public static Method sWiGameCallback_setWrappedObjectMap = null;
    public static Method sWiGameCallback_setWrappedCallbackMap = null;

    /**
     * Set only by init after the app key decodes; from then on initInternal skips its first-start
     * setup and bootinit does nothing.
     */
    private static boolean appStarted = false;

    /**
     * Loader of the common SDK, passed as the parent loader to every other SDK, so a new one
     * requires the others to be reloaded.
     */
    private static ClassLoader sCommonSdkClassLoader = null;

    /**
     * Held weakly so this static field does not keep a finished activity from being collected.
     */
    private static WeakReference<Activity> mMainActivity = null;

    /**
     * Loads each configured SDK that is not yet loaded and merges its activity exchanges; with
     * invokeInit true it also calls init on every loaded SDK. Classes already loaded are kept, so
     * repeated calls only add what is missing.
     */
    private static void initStartupSDK(Context context, boolean invokeInit) {

        // The template is built only once, so entries added to it later are kept across calls.
        if (sWigameActivityClasses == null || sWigameActivityClasses.size() == 0) {
            HashMap<String, Class<?>> activityMap = new HashMap<String, Class<?>>();
            activityMap.put(WIGAME_MAIN_ACTIVITY, WiGameActivity.class);
            activityMap.put(CUSTOM_BORDERLESS_DIALOG, CustomBorderlessDialog.class);
            activityMap.put(CUSTOM_FULLSCREEN_ACTIVITY, CustomFullscreenActivity.class);
            activityMap.put(CUSTOM_PORTRAIT_ACTIVITY, CustomPortraitActivity.class);
            sWigameActivityClasses = activityMap;
        }

        // The common SDK is loaded once; if no init class comes out of it, the method returns
        // before any other SDK is loaded.
        if (sWiCommonClass == null) {

            // sConfigManager must already be set by initInternal, since nothing here checks it for
            // null.
            sCommonSdkClassLoader = sConfigManager.loadSDK(context, SDKConfigManager.SDK_WICOMMON_NAME, sContext.getClassLoader());
            try {
                SDKConfigManager.SDKConfig config = sConfigManager.getConfig(SDKConfigManager.SDK_WICOMMON_NAME);
                if (config.initClassName != null) {
                    sWiCommonClass = sCommonSdkClassLoader.loadClass(config.initClassName);
                }
                // Reflection failures are printed and swallowed, leaving the wrapper fields with
                // whatever values were resolved before the error.
                sWiGameCallbackClass = sCommonSdkClassLoader.loadClass("com.wiyun.common.wrapper.WiGameCallbackWrapper");
                sWiGameCallback_setWrappedCallback = sWiGameCallbackClass.getMethod("setWrappedCallback", Object.class);
                sWiGameCallback_getWrappedCallback = sWiGameCallbackClass.getMethod("getWrappedCallback");
                sWiGameCallback_setWrappedObjectMap = sWiGameCallbackClass.getMethod("setWrappedObjectMap", new Class<?>[] { HashMap.class });
                sWiGameCallback_setWrappedCallbackMap = sWiGameCallbackClass.getMethod("setWrappedCallbackMap", new Class<?>[] { HashMap.class });
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (sWiCommonClass == null) {
                Log.i(LOG, "Initliaze WiGame fails.");
                return;
            }
        }

        // WiAR is loaded only when configured, and unlike the other SDKs it is not asked for
        // exchangeActivities.
        if (sConfigManager.mConfigs.containsKey(SDKConfigManager.SDK_WIAR_NAME) && sWiARClass == null) {
            sWiARClass = loadClassOfSDK(SDKConfigManager.SDK_WIAR_NAME, sCommonSdkClassLoader);
        }

        // The WiGame class receives the template and may return a map of replacement activities,
        // which is merged under the lock of the shared map.
        if (sConfigManager.mConfigs.containsKey(SDKConfigManager.SDK_WIGAME_NAME) && sWiGameClass == null) {
            sWiGameClass = loadClassOfSDK(SDKConfigManager.SDK_WIGAME_NAME, sCommonSdkClassLoader);
            if (sWiGameClass != null) {
                @SuppressWarnings("unchecked")
                HashMap<String, Class<?>> wigameWorkingClasses = (HashMap<String, Class<?>>) DexClassInvoker
                        .invokeClassMethod(sWiGameClass, "exchangeActivities", sWigameActivityClasses);
                if (wigameWorkingClasses != null) {
                    synchronized (sWigameWorkingClasses) {
                        sWigameWorkingClasses.putAll(wigameWorkingClasses);
                    }
                }
            }
        }

        // Loaded only when a WiPay config exists and no WiPay class is held yet; its exchanges are
        // merged in the same way as WiGame's.
        if (sConfigManager.mConfigs.containsKey(SDKConfigManager.SDK_WIPAY_NAME) && sWiPayClass == null) {
            sWiPayClass = loadClassOfSDK(SDKConfigManager.SDK_WIPAY_NAME, sCommonSdkClassLoader);
            @SuppressWarnings("unchecked")
            HashMap<String, Class<?>> wigameWorkingClasses = (HashMap<String, Class<?>>) DexClassInvoker.invokeClassMethod(sWiPayClass,
                    "exchangeActivities", sWigameActivityClasses);
            if (wigameWorkingClasses != null) {
                synchronized (sWigameWorkingClasses) {
                    sWigameWorkingClasses.putAll(wigameWorkingClasses);
                }
            }
        }

        // Any remaining config key not yet in sCustomClasses is treated as a custom SDK; the
        // built-in names are matched ignoring case, while the custom map uses exact keys.
        for (String key : sConfigManager.mConfigs.keySet()) {
            if (!key.equalsIgnoreCase(SDKConfigManager.SDK_WICOMMON_NAME) && !key.equalsIgnoreCase(SDKConfigManager.SDK_WIPAY_NAME)
                    && !key.equalsIgnoreCase(SDKConfigManager.SDK_WIAR_NAME) && !key.equalsIgnoreCase(SDKConfigManager.SDK_WIGAME_NAME)
                    && !sCustomClasses.containsKey(key)) {
                Class<?> customCls = loadClassOfSDK(key, sCommonSdkClassLoader);
                if (customCls != null) {
                    sCustomClasses.put(key, customCls);
                    @SuppressWarnings("unchecked")
                    HashMap<String, Class<?>> wigameWorkingClasses = (HashMap<String, Class<?>>) DexClassInvoker.invokeClassMethod(customCls,
                            "exchangeActivities", sWigameActivityClasses);
                    if (wigameWorkingClasses != null) {
                        synchronized (sWigameWorkingClasses) {
                            sWigameWorkingClasses.putAll(wigameWorkingClasses);
                        }
                    }
                }
            }

        }

        // Init order: common first with key and secret, WiGame with the version as well, WiAR with
        // the context only, WiPay with key and secret, then the custom SDKs in HashMap order with
        // the context only.
        if (invokeInit) {
            DexClassInvoker.invokeClassMethod(sWiCommonClass, "init", context, sAppKey, sSecretKey);
            if (sWiGameClass != null) {
                DexClassInvoker.invokeClassMethod(sWiGameClass, "init", context, sAppKey, sSecretKey, sAppVersion);
            }
            if (sWiARClass != null) {
                DexClassInvoker.invokeClassMethod(sWiARClass, "init", context);
            }
            if (sWiPayClass != null) {
                DexClassInvoker.invokeClassMethod(sWiPayClass, "init", context, sAppKey, sSecretKey);
            }

            for (String key : sCustomClasses.keySet()) {
                Class<?> customCls = sCustomClasses.get(key);
                DexClassInvoker.invokeClassMethod(customCls, "init", context);
            }
        }
    }

    /**
     * Reloads SDKs named in changedSDKs. The config manager is rebuilt from local storage first so
     * the new configs are seen. A changed common SDK gives a new parent loader, so reloadAll then
     * forces WiPay, WiAR and every custom SDK to reload as well.
     */
    public static void reinitStartupSDK(Context context, Set<String> changedSDKs) {
        sConfigManager = SDKConfigManager.localManager(sContext);

        boolean reloadAll = false;

        // A changed common SDK is reloaded with removeold set to true; if it yields no init class,
        // the method returns before any other SDK is touched and sWiCommonClass keeps the old
        // class.
        if (changedSDKs.contains(SDKConfigManager.SDK_WICOMMON_NAME)) {
            reloadAll = true;
            Class<?> commonClass = null;
            sCommonSdkClassLoader = sConfigManager.loadSDK(context, SDKConfigManager.SDK_WICOMMON_NAME, sContext.getClassLoader(), true);
            try {
                SDKConfigManager.SDKConfig config = sConfigManager.getConfig(SDKConfigManager.SDK_WICOMMON_NAME);
                if (config.initClassName != null) {
                    commonClass = sCommonSdkClassLoader.loadClass(config.initClassName);
                }
                if (commonClass == null) {
                    return;
                }

                sWiGameCallbackClass = sCommonSdkClassLoader.loadClass("com.wiyun.common.wrapper.WiGameCallbackWrapper");
                sWiGameCallback_setWrappedCallback = sWiGameCallbackClass.getMethod("setWrappedCallback", Object.class);
                sWiGameCallback_getWrappedCallback = sWiGameCallbackClass.getMethod("getWrappedCallback");
                sWiGameCallback_setWrappedObjectMap = sWiGameCallbackClass.getMethod("setWrappedObjectMap", new Class<?>[] { HashMap.class });
                sWiGameCallback_setWrappedCallbackMap = sWiGameCallbackClass
                        .getMethod("setWrappedCallbackMap", new Class<?>[] { HashMap.class });

                // The common class is replaced only after all four wrapper methods have resolved,
                // so an exception earlier in the try leaves the old class in place.
                sWiCommonClass = commonClass;
                DexClassInvoker.invokeClassMethod(commonClass, "init", context, sAppKey, sSecretKey);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Example: if changedSDKs holds only WiPay's name, reloadAll stays false and only this
        // block and the custom loop run; the loop's name filter then skips that name.
        if (reloadAll || changedSDKs.contains(SDKConfigManager.SDK_WIPAY_NAME)) {
            Class<?> wipayClass = loadClassOfSDK(SDKConfigManager.SDK_WIPAY_NAME, sCommonSdkClassLoader, true);
            if (wipayClass != null) {
                sWiPayClass = wipayClass;
                @SuppressWarnings("unchecked")
                HashMap<String, Class<?>> workingClasses = (HashMap<String, Class<?>>) DexClassInvoker.invokeClassMethod(sWiPayClass,
                        "exchangeActivities", sWigameActivityClasses);
                if (workingClasses != null) {
                    synchronized (sWigameWorkingClasses) {
                        sWigameWorkingClasses.putAll(workingClasses);
                    }
                }
                DexClassInvoker.invokeClassMethod(sWiPayClass, "init", context, sAppKey, sSecretKey);
            }
        }

        // The old WiAR class is deinit only once its replacement has loaded, and before the new
        // one is initialised. If the new one fails to load, the old one stays in use.
        if (reloadAll || changedSDKs.contains(SDKConfigManager.SDK_WIAR_NAME)) {
            Class<?> oldclass = sWiARClass;
            Class<?> arClass = loadClassOfSDK(SDKConfigManager.SDK_WIAR_NAME, sCommonSdkClassLoader, true);
            if (arClass != null) {
                sWiARClass = arClass;
                if (oldclass != null) {
                    DexClassInvoker.invokeClassMethod(oldclass, "deinit");
                }
                DexClassInvoker.invokeClassMethod(sWiARClass, "init", context);
            }
        } else if (!sConfigManager.mConfigs.containsKey(SDKConfigManager.SDK_WIAR_NAME) && sWiARClass != null) {
            DexClassInvoker.invokeClassMethod(sWiARClass, "deinit");
            sWiARClass = null;
        }

        // Keys are gathered first and removed afterwards, because removing from the map while
        // looping over its keySet would throw ConcurrentModificationException.
        Set<String> toremove = new HashSet<String>();
        for (String key : sCustomClasses.keySet()) {
            if (!sConfigManager.mConfigs.containsKey(key)) {
                Class<?> customCls = sCustomClasses.get(key);
                DexClassInvoker.invokeClassMethod(customCls, "deinit");
                toremove.add(key);
            }
        }
        for (String key : toremove) {
            sCustomClasses.remove(key);
        }

        // With reloadAll every known custom SDK is reloaded; otherwise only changed names are, and
        // a changed name not yet in the map is loaded as a new custom SDK. WiGame is never
        // reloaded here.
        for (String key : reloadAll ? sCustomClasses.keySet() : changedSDKs) {
            if (!key.equalsIgnoreCase(SDKConfigManager.SDK_WICOMMON_NAME) && !key.equalsIgnoreCase(SDKConfigManager.SDK_WIPAY_NAME)
                    && !key.equalsIgnoreCase(SDKConfigManager.SDK_WIGAME_NAME)
                    && !key.equalsIgnoreCase(SDKConfigManager.SDK_WIAR_NAME)) {
                Class<?> oldCls = null;
                if (sCustomClasses.containsKey(key)) {
                    oldCls = sCustomClasses.get(key);
                }
                Class<?> customCls = loadClassOfSDK(key, sCommonSdkClassLoader, true);
                if (customCls != null) {
                    // As with WiAR, the old class is deinit only after its replacement has loaded,
                    // and before the new class gets init.
                    if (oldCls != null) {
                        DexClassInvoker.invokeClassMethod(oldCls, "deinit");
                    }
                    sCustomClasses.put(key, customCls);
                    @SuppressWarnings("unchecked")
                    HashMap<String, Class<?>> wigameWorkingClasses = (HashMap<String, Class<?>>) DexClassInvoker.invokeClassMethod(customCls,
                            "exchangeActivities", sWigameActivityClasses);
                    if (wigameWorkingClasses != null) {
                        synchronized (sWigameWorkingClasses) {
                            sWigameWorkingClasses.putAll(wigameWorkingClasses);
                        }
                    }
                    DexClassInvoker.invokeClassMethod(customCls, "init", context);
                }
            }
        }
    }

    /**
     * getMethods also returns inherited public methods, so annotations on superinterfaces are
     * picked up; when two methods share a value, the later one overwrites the earlier.
     */
    private static void addCallbackMap(HashMap<String, Method> callback_map, Class<?> cls) {
        for (Method method : cls.getMethods()) {
            CallbackInterface callback = method.getAnnotation(CallbackInterface.class);
            if (callback != null) {
                callback_map.put(callback.value(), method);
            }
        }
    }

    /**
     * Shared by init and bootinit; only the first-start branch depends on appStarted. Example:
     * bootinit and then init both run this branch, because appStarted is set only after init
     * returns; the second pass puts the same callback entries again and stores the real keys.
     */
    private static void initInternal(Context context, String appKey, String secretKey, String version, boolean invokeInit) {
        sContext = context.getApplicationContext();
        if (!appStarted) {
            sAppKey = appKey;
            sSecretKey = secretKey;
            sAppVersion = version;

            addCallbackMap(sWiGameCallbackMap, WiGameAllClient.class);
            addCallbackMap(sWiGameCallbackMap, WiGameLoginClient.class);
            addCallbackMap(sWiGameCallbackMap, WiGameLogoutClient.class);
            addCallbackMap(sWiGameCallbackMap, WiGameAchievementClient.class);
            addCallbackMap(sWiGameCallbackMap, WiGameAppClient.class);
            addCallbackMap(sWiGameCallbackMap, WiGameChallengeClient.class);
            addCallbackMap(sWiGameCallbackMap, WiGameLeaderboardClient.class);
            addCallbackMap(sWiGameCallbackMap, WiGameLoadSaveClient.class);
            addCallbackMap(sWiGameCallbackMap, WiGamePaymentCallback.class);
            addCallbackMap(sWiGameCallbackMap, WiGameUserClient.class);
            addCallbackMap(sWiGameCallbackMap, WiGameVirtualGoodsClient.class);
            // The manager is rebuilt from local storage on every first-start pass.
            sConfigManager = SDKConfigManager.localManager(sContext);
            if (sConfigManager != null) {
                Log.d(LOG, "version=" + sConfigManager.mVersion);
            }
        }

        // Runs on every call; its null checks keep classes that are already loaded.
        initStartupSDK(context, invokeInit);
        // clean sdk dir
        if (MultiDexClassLoader.sDexCracked) {
            SharedPreferences pref = context.getSharedPreferences(SDKUpdater.SDK_CONFIG_FILE, Context.MODE_PRIVATE);
            /** 使用sdkconfig来避免每次启动扫瞄目录 */
            boolean firstcheck = pref.getBoolean("firstcrack", true);
            if (firstcheck) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("firstcrack", false);
                editor.commit();
                File sdkDir = context.getDir(SDKConfigManager.SDK_DIR_NAME, Context.MODE_PRIVATE);
                // Only the entries listed directly in the SDK directory are deleted, and the
                // results of delete are not checked.
                for (File f : sdkDir.listFiles()) {
                    f.delete();
                }
            }
        } else {
            SharedPreferences pref = context.getSharedPreferences(SDKUpdater.SDK_CONFIG_FILE, Context.MODE_PRIVATE);
            /** 使用sdkconfig来避免每次启动扫瞄目录 */
            boolean firstcheck = pref.getBoolean("firstcrack", true);
            if (!firstcheck) {
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("firstcrack");
                editor.commit();
            }
        }
        // check sdk update
        if (invokeInit) {
            checkUpdate();
        }
    }

    /**
     * The stored time defaults to 0, so with nothing stored the difference equals the current
     * epoch milliseconds and the check runs; it is skipped only when the stored time is not before
     * now.
     */
    private static void checkUpdate() {
        SharedPreferences pref = sContext.getSharedPreferences(SDKUpdater.SDK_CONFIG_FILE, Context.MODE_PRIVATE);
        long lasttime = pref.getLong("lastcheck", 0);
        long deltatime = System.currentTimeMillis() - lasttime;
        if (deltatime > 0) {
            SDKUpdater.checkLatestSdkConfig();
        }
    }

    /**
     * Decodes the app key first; an empty result shows an error toast and leaves everything
     * uninitialised. If that toast throws, as Toast.makeText does on a thread without a Looper, a
     * second message is tried instead.
     */
    public static void init(Context context, String appKey, String secretKey, String version) {
        String appId = FixLengthCrypter.decodeAppId(appKey);
        if (TextUtils.isEmpty(appId)) {
            try {
                Toast.makeText(context, "您的appKey有问题，请检查你的应用配置是否正确。", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(context, "初始化函数必须在UIThread里运行", Toast.LENGTH_LONG).show();
            }
        } else {
            // Only an Activity context is remembered; with any other context, getActivity keeps
            // returning its earlier value.
            if (context instanceof Activity) {
                mMainActivity = new WeakReference<Activity>((Activity) context);
            }
            initInternal(context, appKey, secretKey, version, true);
            // Set after initInternal so that this first call still takes the first-start branch.
            appStarted = true;
        }
    }

    /**
     * Loads without discarding any earlier copy of the SDK; used for first-time loads.
     */
    private static Class<?> loadClassOfSDK(String sdkname, ClassLoader parentLoader) {
        return loadClassOfSDK(sdkname, parentLoader, false);
    }

    /**
     * Returns null when no loader comes back, when the config is missing or has an empty
     * initClassName, or when that class is absent, which is logged.
     */
    private static Class<?> loadClassOfSDK(String sdkname, ClassLoader parentLoader, boolean removeold) {
        ClassLoader loader = sConfigManager.loadSDK(sContext, sdkname, parentLoader, removeold);
        if (loader != null) {
            SDKConfigManager.SDKConfig config = sConfigManager.getConfig(sdkname);
            if (config != null && !TextUtils.isEmpty(config.initClassName)) {
                try {
                    return loader.loadClass(config.initClassName);
                } catch (ClassNotFoundException e) {
                    Log.d(LOG, "Class " + config.initClassName + " not found in sdk");
                }
            }
        }
        return null;
    }

    /**
     * Runs only before any init and before any context has been stored. It loads the SDKs with
     * whatever keys the fields hold and with invokeInit false, so there is no init call and no
     * update check. It then sends bootinit to common, WiAR, WiPay and WiGame in that order; custom
     * SDKs get none.
     */
    public static void bootinit(Context context) {
        if (!appStarted && sContext == null) {
            initInternal(context, sAppKey, sSecretKey, sAppVersion, false);

            if (sWiCommonClass != null) {
                DexClassInvoker.invokeClassMethod(sWiCommonClass, "bootinit", context);
            }
            if (sWiARClass != null) {
                DexClassInvoker.invokeClassMethod(sWiARClass, "bootinit", context);
            }
            if (sWiPayClass != null) {
                DexClassInvoker.invokeClassMethod(sWiPayClass, "bootinit", context);
            }
            if (sWiGameClass != null) {
                DexClassInvoker.invokeClassMethod(sWiGameClass, "bootinit", context);
            }
        }
    }

    /**
     * Forwards to the common SDK only; mMainActivity, which getActivity reads, is left unchanged.
     */
    public static void setCurrentActivity(Activity activity) {
        DexClassInvoker.invokeClassMethod(sWiCommonClass, "setActivity", activity);
    }

    /**
     * A null result from the reflective call is reported as false.
     */
    public static boolean isNetworkAvailable() {
        Boolean available = (Boolean) DexClassInvoker.invokeClassMethod(sWiCommonClass, "isNetworkAvailable", sContext);
        return available != null ? available.booleanValue() : false;
    }

    /**
     * Null if init was never given an Activity or if that activity has been garbage collected.
     */
    public static Activity getActivity() {
        return mMainActivity != null ? mMainActivity.get() : null;
    }
}
