/*
 * Builds the fixtures that the WiYun tests share. It clears WiYun's static fields, starts WiYun
 * through its private initInternal by reflection, and reads log messages back by tag. It also
 * writes SDK configs as JSON, and as DES-encrypted hex in the form that DexUtilities.decryptDES
 * reads.
 */
package com.wiyun.sdk;

import android.content.Context;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * WiYun's state is static and outlives a test; tests start from none. The appKey check stays in
 * force: tests begin behind it, at WiYun's private initInternal.
 */
public class WiYunTestSupport {

    /**
     * Clears every static field and map that init fills; without this, classes and callbacks
     * loaded by an earlier test would still be there.
     */
    public static void reset() {
        WiYun.sContext = null;
        WiYun.sConfigManager = null;
        WiYun.sWiCommonClass = WiYun.sWiGameClass = WiYun.sWiARClass = WiYun.sWiPayClass = null;
        WiYun.sWiGameCallbackClass = null;
        WiYun.sCustomClasses.clear();
        WiYun.sWigameWorkingClasses.clear();
        WiYun.sWiGameCallbackMap.clear();
    }

    /** Without invokeInit the modules are loaded but not initialised, and no update check runs. */
    public static void initBehindKeyCheck(Context context, boolean invokeInit) throws Exception {
        reset();
        // The lookup needs the exact parameter types; if initInternal's signature changes,
        // getDeclaredMethod throws NoSuchMethodException.
        Method initInternal = WiYun.class.getDeclaredMethod("initInternal", Context.class, String.class, String.class,
                String.class, boolean.class);
        initInternal.setAccessible(true);
        // The receiver is null because initInternal is static; anything it throws comes wrapped in
        // InvocationTargetException.
        initInternal.invoke(null, context, "appkey", "secret", "1.0", invokeInit);
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        // Messages come back in logging order, which the order checks rely on.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** An SDK config in the JSON form that SDKConfigManager reads. */
    public static String config(String version, String hint, String... modules) {
        // Plain concatenation with no escaping, so values must not contain quotes; for example,
        // config("1.1", "Updating", m) gives {"version": "1.1", "hint": "Updating", m}.
        return "{\"version\": \"" + version + "\", \"hint\": \"" + hint + "\", " + String.join(", ", modules) + "}";
    }

    public static String module(String name, String mainclass, boolean force, String... files) {
        // force is written as a bare true or false, and the files are joined into a JSON array
        // that may be empty.
        return "\"" + name + "\": {\"mainclass\": \"" + mainclass + "\", \"force\": " + force + ", \"files\": ["
                + String.join(", ", files) + "]}";
    }

    /** DES as SDKConfigManager reads an encrypted config: key from the md5 of keystr, zero IV, hex text. */
    public static String encryptDES(String text, String keystr) throws Exception {
        // keystr.getBytes() uses the platform's default charset.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(keystr.getBytes());
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DES takes an 8-byte key, so only the first 8 of the 16 md5 bytes are used; the IV is
        // eight zero bytes.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(md5, 8), "DES"), new IvParameterSpec(new byte[8]));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes("UTF-8"))) {
            // Two lowercase hex digits per byte; Formatter treats a negative byte as unsigned, so
            // -1 gives "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
