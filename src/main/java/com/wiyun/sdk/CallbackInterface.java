package com.wiyun.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate a special kind of interfaces since some optimization may not work on this callback interface
 * @hide
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CallbackInterface {
	/**
	 * Retained at runtime so reflection can read it; on WiGamePaymentCallback it matches the
	 * method's name.
	 */
	String value();
}
