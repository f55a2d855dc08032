/*
 * Wraps any object that has a public getValue(String) method and reads values from it by key
 * through reflection. setObject must run first so that the method is looked up. getValue returns
 * null if no object is set or if the lookup or the call fails.
 */
package com.wiyun.game.model;

import java.lang.reflect.Method;

public class ModelObject {
	/** @hide */
	protected Object mObj;

	/** @hide */
	protected Method mGetValueMethod;

	public void setObject(Object obj) {
		mObj = obj;
		try {
			if (mObj != null) {
				mGetValueMethod = mObj.getClass().getMethod("getValue", String.class);
			}
		} catch (Exception e) {
		}
	}

	public Object getValue(String key) {
		if (mObj != null) {
			try {
				return mGetValueMethod.invoke(mObj, key);
			} catch (Exception e) {
			}
		}
		return null;
	}

	public String getString(String key) {
		return (String) getValue(key);
	}

	public int getInt(String key) {
		// A null result throws NullPointerException on unboxing, and a value of another type
		// throws ClassCastException.
		return (Integer) getValue(key);
	}

	public long getLong(String key) {
		return (Long) getValue(key);
	}

	public double getDouble(String key) {
		return (Double) getValue(key);
	}

	public boolean getBoolean(String key) {
		return (Boolean) getValue(key);
	}

	public Object getObject(String key) {
		return getValue(key);
	}
}
