/*
 * Preloads a native ad for a configured scene each time a native ad finishes rendering. The scene
 * supplies both the platform and the ad unit id of the request. Subclasses supply the remaining
 * listener callbacks.
 */
package com.lanlevio.cleaner.function.ad;

import android.view.View;

import com.lanlevio.cleaner.constant.AdScene;
import com.lib.common.base.BaseApplication;

import app.ad.breaker.NativeAdListener;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;

public abstract class AdClickHandler extends NativeAdListener {

    private AdScene adScene;

    public AdClickHandler(AdScene adScene) {
        this.adScene = adScene;
    }

    @Override
    public void onRendered(View view) {
        reportClick();
    }

    /**
     * 请求普通广告
     */
    private void reportClick() {
        // With no scene, rendering sends no preload request.
        if (adScene != null) {
            AdRequest adRequest = new AdRequest.AdRequestBuilder()
                    .setPlatform(adScene.getAdSceneId()
                    ).setAdUnitId(adScene.getAdSceneDesc()).build();
            AdManager.getInstance().preloadNativeAd(BaseApplication.getInstance(), adRequest);
        }
    }
}
