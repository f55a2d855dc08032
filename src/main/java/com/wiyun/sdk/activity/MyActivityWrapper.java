/*
 * Forwards activity callbacks to a target held only as Object by calling its same-named public
 * methods through reflection. Each forwarder passes its arguments to invokeInstanceMethod, which
 * finds a public method on the target's runtime class by name, argument count and argument types,
 * caches it by name, and invokes it. A failed lookup or call yields null, and the boolean
 * forwarders turn that null into false. A target that lacks a method therefore behaves as if the
 * callback went unhandled.
 */
package com.wiyun.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class MyActivityWrapper {
    /**
     * Must be non-null, because every forwarder calls getClass() on it before invokeInstanceMethod
     * runs.
     */
    Object wrappedActivity;
    /**
     * Method cache keyed by method name alone. It holds at most one Method per name: the first one
     * that matched.
     */
    HashMap<String, Method> mMethodMap = new HashMap<String, Method>();

    public MyActivityWrapper(Object wrapped) {
        wrappedActivity = wrapped;
    }

    /**
     * Forwarded like the callbacks below, so the target receives the Activity only if it declares
     * a public setRealActivity that accepts it.
     */
    public void setRealActivity(Activity a) {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "setRealActivity", a);
    }

    public void onWrappedCreate(Bundle savedInstanceState) {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedCreate", savedInstanceState);
    }
    
    public void onWrappedDestroy() {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedDestroy");
    }
    
    public void onWrappedPostCreate(Bundle savedInstanceState) {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedPostCreate", savedInstanceState);
    }

    public void onWrappedResume() {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedResume");
    }

    public void onWrappedPause() {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedPause");
    }

    public void onWrappedStart() {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedStart");
    }

    public void onWrappedStop() {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedStop");
    }


    public void onWrappedActivityResult (int requestCode, int resultCode, Intent data) {
        // Both int codes are boxed to Integer, which matches either int or Integer parameters on
        // the target, since normalizeClass maps int to Integer for the check.
        invokeInstanceMethod(wrappedActivity,wrappedActivity.getClass(), "onWrappedActivityResult", requestCode, resultCode, data);
    }

    public void onWrappedSaveInstanceState (Bundle outState) {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedSaveInstanceState", outState);
    }

    public void onWrappedRestoreInstanceState (Bundle state) {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedRestoreInstanceState", state);
    }

    /**
     * Returns null when the target lacks the method or the call fails, and also when the target
     * itself returns null.
     */
    public Dialog onWrappedCreateDialog (int id) {
        return (Dialog)invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedCreateDialog", id);
    }

    public void onWrappedNewIntent (Intent intent) {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedNewIntent", intent);
    }

    public void onWrappedCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedCreateContextMenu", menu, v, menuInfo);
    }

    public boolean onWrappedPrepareOptionsMenu (Menu menu) {
        Boolean r = (Boolean) invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedPrepareOptionsMenu", menu);
        // A missing method, a failed call and a null result all give false.
        return r != null ? r.booleanValue() : false;
    }

    public boolean onWrappedKeyDown (int keyCode, KeyEvent event) {
        // keyCode is boxed to an Integer here, and invokeInstanceMethod matches it against an int
        // parameter through normalizeClass.
        Boolean r = (Boolean) invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedKeyDown", keyCode, event);
        return r != null ? r.booleanValue() : false;
    }
    
    public boolean onWrappedKeyUp(int keyCode, KeyEvent event) {
        Boolean r = (Boolean) invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedKeyUp", keyCode, event);
        return r != null ? r.booleanValue() : false;
    }
    
    public boolean onWrappedSearchRequested () {
        Boolean r = (Boolean) invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedSearchRequested");
        return r != null ? r.booleanValue() : false;
    }

    public boolean onWrappedCreateOptionsMenu (Menu menu) {
        Boolean r = (Boolean) invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedCreateOptionsMenu", menu);
        return r != null ? r.booleanValue() : false;
    }
    
    public boolean onWrappedOptionsItemSelected (MenuItem item) {
        Boolean r = (Boolean) invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedOptionsItemSelected", item);
        return r != null ? r.booleanValue() : false;
    }
    
    public boolean onWrappedContextItemSelected (MenuItem item) {
        Boolean r = (Boolean) invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedContextItemSelected", item);
        return r != null ? r.booleanValue() : false;
    }

    public boolean wrappedDispatchTouchEvent (MotionEvent ev) {
        Boolean r = (Boolean)invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "wrappedDispatchTouchEvent", ev);
        return r != null ? r.booleanValue() : false;
    }
    
    public boolean wrappedDispatchKeyEvent(KeyEvent ev) {
        Boolean r = (Boolean)invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "wrappedDispatchKeyEvent", ev);
        return r != null ? r.booleanValue() : false;
    }
    
    public void onWrappedAttachedToWindow()
    {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedAttachedToWindow");
    }
    
    public void onWrappedBackPressed()
    {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedBackPressed");
    }

    public void onWrappedConfigurationChanged(Configuration newConfig)
    {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedConfigurationChanged", newConfig);
    }

    public void onWrappedContentChanged ()
    {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedContentChanged");
    }

    public void onWrappedContextMenuClosed(Menu menu)
    {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedContextMenuClosed", menu);
    }

    public void onWrappedDetachedFromWindow()
    {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedDetachedFromWindow");
    }

    public boolean onWrappedKeyLongPress(int keyCode, KeyEvent event)
    {
        Boolean r =  (Boolean)invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedKeyLongPress", keyCode, event);
        return r != null ? r.booleanValue() : false;
    }

    public boolean onWrappedKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
    {
        // Three arguments, so the lookup considers only three-parameter methods named
        // onWrappedKeyMultiple.
        Boolean r =  (Boolean)invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedKeyMultiple", keyCode, repeatCount, event);
        return r != null ? r.booleanValue() : false;
    }

    public void onWrappedLowMemory()
    {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedLowMemory");
    }

    public boolean onWrappedMenuItemSelected(int featureId, MenuItem item)
    {
        Boolean r =  (Boolean)invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedMenuItemSelected", featureId, item);
        return r != null ? r.booleanValue() : false;
    }

    public void onWrappedOptionsMenuClosed(Menu menu)
    {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedOptionsMenuClosed", menu);
    }

    public void onWrappedRestart()
    {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedRestart");
    }

    /**
     * Unlike the boolean forwarders, this passes the Boolean through as is, so callers get null
     * when no result came back.
     */
    public Boolean onWrappedTouchEvent(MotionEvent event)
    {
        return (Boolean)invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedTouchEvent", event);
    }

    public Boolean onWrappedTrackballEvent(MotionEvent event)
    {
       return (Boolean)invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedTrackballEvent", event);
    }

    public void onWrapperUserInteraction()
    {
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrapperUserInteraction");
    }

    public void onWrappedWindowFocusChanged (boolean hasFocus)
    {
        // The flag is boxed to Boolean and matches a boolean parameter through normalizeClass.
        invokeInstanceMethod(wrappedActivity, wrappedActivity.getClass(), "onWrappedWindowFocusChanged", hasFocus);
    }
    
    /**
     * classType is used for the lookup and receiver for the call. Null is returned when classType
     * is null, no method matches, receiver is null, or invoke throws; in that last case the stack
     * trace is printed.
     */
    public Object invokeInstanceMethod(Object receiver, Class<?> classType, String methodName, Object... arg) {
        if (classType != null) {
            // An explicit null varargs array is treated as a call with no arguments.
            if (arg == null) {
                arg = new Object[] {};
            }
            Method calledMethod = null; 
            // A cache hit is reused when its parameter count matches, and the types are not
            // rechecked. Overloads that share a name and a count therefore resolve to whichever
            // one was cached first.
            if (mMethodMap.containsKey(methodName)) {
                Method m = mMethodMap.get(methodName);
                if (m.getParameterTypes().length == arg.length) {
                    calledMethod = m;
                }
            }
            
            if (calledMethod == null) {
                // getMethods() lists only public methods, inherited ones included, so a non-public
                // method on the target is never found.
                final Method[] methods = classType.getMethods();
            
                for (final Method method : methods) {
                    if (method.getName().equals(methodName) && (method.getParameterTypes().length == arg.length)) {
                        boolean match = true;
                        for (int i = 0; i < arg.length; i++) {
                            // A null argument is accepted for any reference parameter, but never
                            // for a primitive one, since isInstance(null) is false. Example:
                            // onWrappedKeyDown(4, null) gives args [Integer 4, null]. Against
                            // (int, KeyEvent), int is normalized to Integer and accepts 4, and the
                            // null KeyEvent check is skipped, so the method matches.
                            if (method.getParameterTypes()[i].isPrimitive() || (arg[i] != null)) {
                                if (!normalizeClass(method.getParameterTypes()[i]).isInstance(arg[i])) {
                                    match = false;
                                    break;
                                }
                            }
                        }
                        // The first match in getMethods() order wins. That order is unspecified,
                        // so with several matching overloads the pick may vary.
                        if (match) {
                            calledMethod = method;
                            break;
                        }
                    }
                }
                if (calledMethod != null) {
                    // Only successful lookups are cached, so a name with no match is searched
                    // again on every call.
                    mMethodMap.put(methodName, calledMethod);
                }
            }
            
            // A null receiver still leaves the found method cached; only the call is skipped.
            if ((calledMethod != null) && (receiver != null)) {
                try {
                    return calledMethod.invoke(receiver, arg);
                } catch (IllegalArgumentException e) {
                   e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    
    /**
     * Maps six primitive classes to their wrappers so isInstance can test boxed arguments. Any
     * other class, including byte and char, is returned as given.
     */
    public static Class<?> normalizeClass(Class<?> classType) {
        Class<?> result = classType;
        
        if (classType.getName().equals("int")) {
            result = Integer.class;
        } else if (classType.getName().equals("long")) {
            result = Long.class;
        } else  if (classType.getName().equals("short")) {
            result = Short.class;
        } else if (classType.getName().equals("float")) {
            result = Float.class;
        } else if (classType.getName().equals("double")) {
            result = Double.class;
        } else if (classType.getName().equals("boolean")) {
            result = Boolean.class;
        } 
        
        return result;
    }
   
}
