/*
 * Loads classes from a list of dex files through a loader class whose methods are found by
 * reflection, using names from SDKConfigManager. The constructor opens one dex loader per path,
 * writing output under dexOutputDir. loadClass asks each loader in list order and then falls back
 * to the parent. Names starting with java. or android. go straight to the parent. Any failure
 * opening a dex sets the shared static flag that isCracked reports.
 */
package com.wiyun.sdk;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

/** @hide */
public class MultiDexClassLoader extends ClassLoader {

	public static Class<?> sDexClass;

	public static Method sLoadDexCall;

	public static Method sLoadClassCall;

	public static boolean sDexCracked = false;

	ClassLoader mParentLoader = null;

	ArrayList<Object> mDexLoaders = new ArrayList<Object>();

	public MultiDexClassLoader(ArrayList<String> dexPathList, File dexOutputDir,
			ClassLoader parentLoader, boolean removeOld) {
		mParentLoader = parentLoader;
		// If init fails, the reflected fields stay null and no loaders are added, so every class
		// comes from the parent.
		if (sDexClass == null) init();
		for (String path : dexPathList) {
			try {
				File f = new File(path);
				String filename = f.getName();
				// Drops the last extension to name the output, e.g. classes2.jar becomes classes2.
				// A name like .dex, whose only dot is at index 0, is kept whole.
				int pos = filename.lastIndexOf(".");
				if (pos > 0) {
					filename = filename.substring(0, pos);
				}
				if (sDexClass != null) {
					Object loader;
					File of = new File(dexOutputDir, filename);
					// With removeOld, stale output is deleted so it is rebuilt.
					if (of.exists() && removeOld) {
						of.delete();
					}
					loader = sLoadDexCall.invoke(sDexClass, path, of.getAbsolutePath(), 0);
					mDexLoaders.add(loader);
				}
			} catch (Exception e) {
				e.printStackTrace();
				sDexCracked = true;
			}
		}
	}

	public static void init() {
		try {
			sDexClass = Class.forName(SDKConfigManager.DEX_CLASS_NAME);
			sLoadDexCall = sDexClass.getMethod(SDKConfigManager.DEX_LOADER_NAME, String.class,
					String.class, int.class);
			sLoadClassCall = sDexClass.getMethod(SDKConfigManager.DEX_CLASSLOADER_NAME,
					String.class, ClassLoader.class);
		} catch (Exception e) {
		}
	}

	public boolean isCracked() {
		return sDexCracked;
	}

	@Override
	public Class<?> loadClass(String className) throws ClassNotFoundException {
		Class<?> c = null;
		if (!className.startsWith("java.") && !className.startsWith("android.")) {
			for (Object loader : mDexLoaders) {
				try {
					c = (Class<?>) sLoadClassCall.invoke(loader, className, this);
					if (c != null) break;
				} catch (Exception e) {
				}
			}
		}
		if (c == null) {
			c = mParentLoader.loadClass(className);
		}
		return c;
	}
}
