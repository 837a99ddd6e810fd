/*
 * Turns an adapter class name into a live AdBase instance by reflection. The name is loaded,
 * checked to be an AdBase subtype, and built through its no-argument constructor. createAdapter is
 * the catch-all entry point: it feeds an AdSourceInfo's class name into this path and turns any
 * failure into null.
 */
package com.anythink.core.common.util;

import android.util.Log;

import com.anythink.core.common.base.ConfigKeys;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import ads.mediation.callback.AdBase;
import ads.mediation.cache.AdRequestState;

public final class AdapterFactory {
    protected static AdapterFactory instance = new AdapterFactory();
    public static AdBase createAdapterByClassName(String adapterClassName) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException{
        if(null != adapterClassName){
            // Class.forName throws ClassNotFoundException for an unknown name, and asSubclass
            // throws ClassCastException when the class does not extend AdBase, so both reach the
            // caller instead of yielding a wrongly typed object.
            Class<? extends AdBase> adapterClass = Class.forName(adapterClassName).asSubclass(AdBase.class);
            if(adapterClass == null){
                Log.w(ConfigKeys.TAG, "can not find adapter");
            }
            Constructor<? extends AdBase> constructor = adapterClass.getDeclaredConstructor();
            // setAccessible lets a private or package-private no-argument constructor be called;
            // an adapter with no such constructor makes getDeclaredConstructor throw
            // NoSuchMethodException.
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
        // A null class name gives null rather than an exception.
        return null;
    }

    private static AdBase instantiateAdapter(Class<? extends AdBase> adapterClass) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if(adapterClass == null){
            Log.w(ConfigKeys.TAG, "can not find adapter");
        }
        Constructor<? extends AdBase> constructor = adapterClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (AdBase) constructor.newInstance();
    }

    /**
     * Catching Throwable means reflection errors and exceptions from the adapter's own constructor
     * (wrapped in InvocationTargetException) are only printed, so callers must null-check the
     * result.
     */
    public static AdBase createAdapter(AdRequestState.AdSourceInfo info){
        try{
            return createAdapterByClassName(info.className);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
