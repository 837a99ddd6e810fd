/*
 * Exit page that shows one native ad after the app is left. initData wires the close button, logs
 * the page event and requests the ad. onAdLoaded keeps the wrapper and asks it to show, and
 * onRendered puts the ad view into the container. Closing the ad or a load error finishes the
 * page. onResume, onPause and onDestroy are passed on to the wrapper once it exists.
 */
package com.lanlevio.cleaner.ui.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ScreenUtils;

import app.ad.breaker.NativeAdListener;
import app.ad.breaker.NativeAdWrapper;
import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;

/**
 * 退出页：从主页连按两次返回退出应用后出现，展示一条内部原生广告；关闭按钮、广告关闭或加载失败即结束。
 */
public class EA extends BaseActivity {

    /**
     * One scene supplies both the platform and the ad unit id of the request.
     */
    private static final AdScene AD_SCENE = AdScene.NATIVE_INTERNAL;

    private FrameLayout adContainer;
    private NativeAdWrapper adController;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EA.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adContainer = findViewById(R.id.fl_ad_container);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EventBuilder.create("quit_app_show_page").send();
        loadNativeAd();
    }

    private void loadNativeAd() {
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setPlatform(AD_SCENE.getAdSceneId())
                .setAdUnitId(AD_SCENE.getAdSceneDesc())
                .setSize(ScreenUtils.screenWidth, 0)
                .build();
        AdManager.getInstance().loadNativeAd(this, request, new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAdWrapper ad, AdTraceInfo traceInfo, boolean isCache) {
                // The load can return after the user has left. Skipping it then leaves
                // adController null, so the lifecycle forwards do nothing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                adController = ad;
                adController.show(EA.this);
            }

            @Override
            public void onRendered(View view) {
                // Clearing first makes a later render replace the ad view rather than stack a
                // second one.
                adContainer.removeAllViews();
                adContainer.addView(view);
                // The ad event is sent when a view is rendered, not when the ad is loaded.
                EventBuilder.create("quit_app_show_ad").send();
            }

            @Override
            public void onAdClicked(View view) {
            }

            @Override
            public void onAdClosed() {
                // Closing the ad ends the page, so no empty exit page is left behind.
                finish();
            }

            @Override
            public void onAdError(AdError2 error) {
                // A failed load also ends the page, so the container is never shown empty.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adController stays null until an ad has loaded, so these forwards are skipped before
        // that.
        if (adController != null) {
            adController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adController != null) {
            adController.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adController != null) {
            // Passing destroy on lets the ad wrapper release what it holds with the page.
            adController.onDestroy();
        }
    }
}
