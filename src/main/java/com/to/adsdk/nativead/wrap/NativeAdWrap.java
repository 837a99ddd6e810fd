/*
 * Common base for the per-network native ad wrappers. It holds the position that subclasses pass
 * back through onAdRendered and a tracked flag, and it fixes the lifecycle and bindView methods
 * each wrapper must provide.
 */
package com.to.adsdk.nativead.wrap;

import android.content.Context;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.float_.cache.AdInfoCache;

public abstract class NativeAdWrap extends AdInfoCache {

    protected int position;
    private boolean tracked;

    public NativeAdWrap(AdConfigChain info) {
        super(info);
    }

    public boolean getTracked() {
        return tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    public abstract void onResume();
    public abstract void onPause();
    public abstract void destroy();
    public abstract void bindView(Context act, NativeAdCallback listener);
}
