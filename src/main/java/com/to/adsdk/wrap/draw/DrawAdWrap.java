/*
 * Base for draw video ads: keeps the config through AdInfoCache and leaves rendering into a
 * context, reported to a DrawAdListener, to subclasses.
 */
package com.to.adsdk.wrap.draw;

import android.content.Context;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.float_.cache.AdInfoCache;

/**
 * 整合，广告对象+广告配置对象
 *
 */
public abstract class DrawAdWrap extends AdInfoCache {


    public DrawAdWrap(AdConfigChain adInfo) {
        super(adInfo);
    }

    public abstract void render(Context context, DrawAdListener listener);
}
