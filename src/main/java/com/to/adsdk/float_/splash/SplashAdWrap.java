/*
 * Base for the splash wrappers: passes the config chain to AdInfoCache and requires each subclass
 * to show a loaded ad into a container.
 */
package com.to.adsdk.float_.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.float_.cache.AdInfoCache;

public abstract class SplashAdWrap extends AdInfoCache {

    public SplashAdWrap(AdConfigChain adInfo) {
        super(adInfo);
    }
    public abstract void show(Activity activity, ViewGroup viewGroup);
}
