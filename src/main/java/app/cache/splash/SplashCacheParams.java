/*
 * Carries one loadAd request's context, ids, flag and listener to the adapter and callbacks.
 */
package app.cache.splash;

import android.content.Context;

import com.anythink.core.common.final_;

import rewardvideo.callback.AdEventListener2;

public final class SplashCacheParams extends final_ {
    Context context;
    String placementId;
    String unitId;
    AdEventListener2 adEntry;
}
