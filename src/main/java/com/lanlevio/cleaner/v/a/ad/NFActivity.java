/*
 * Shows a full-screen native ad for the NATIVE_RESULT_BACK scene. initData triggers loadNativeAd:
 * onAdLoaded keeps the wrapper and shows it, onRendered puts the rendered view into the container,
 * and closing or an error finishes the screen. finish() releases the ad, posts the scene as a
 * sticky event and may open MainActivity. Pause, resume and destroy are passed on to the wrapper,
 * and back presses are ignored while the ad is ready.
 */
package com.lanlevio.cleaner.v.a.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.dataflow.AdSceneConfig;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.provider.AMM;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ScreenUtils;

import app.ad.breaker.NativeAdListener;
import app.ad.breaker.NativeAdWrapper;
import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;

import org.greenrobot.eventbus.EventBus;

public class NFActivity extends BaseActivity {
    /**
     * Its id is sent as the request platform and its description as the unit id, and finish()
     * posts it in an AdSceneConfig.
     */
    private static final AdScene AD_SCENE = AdScene.NATIVE_RESULT_BACK;
    /**
     * Set only in onAdLoaded, so it stays null until an ad arrives and then receives lifecycle
     * calls and back-press checks.
     */
    private NativeAdWrapper adController;

    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;

    private void loadNativeAd() {
        AdRequest adRequest = new AdRequest.AdRequestBuilder().setPlatform(AD_SCENE.getAdSceneId())
                .setAdUnitId(AD_SCENE.getAdSceneDesc())
                .setSize(ScreenUtils.screenWidth, 0)
                .setRenderStyle(2)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.full_native_bg_color))
                .build();
        AdManager.getInstance().loadNativeAd(NFActivity.this, adRequest, new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAdWrapper ad, AdTraceInfo traceInfo, boolean isCache) {
                // An ad that arrives after the screen started closing is destroyed at once rather
                // than shown on a dead activity.
                if (isFinishing() || isDestroyed()) {
                    ad.onDestroy();
                    return;
                }
                adController = ad;
                adController.show(NFActivity.this);
            }

            @Override
            public void onRendered(View view) {
                // Clears the container first so a repeated render replaces the old view instead of
                // stacking on it.
                mFlAdContainer.removeAllViews();
                mFlAdContainer.addView(view);
            }

            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdError(AdError2 error) {
                finish();
            }

            @Override
            public void onAdClicked(View bodyView) {

            }
        });
    }

    @Override
    public void finish() {
        // Releases the wrapper on every finish, including the ones triggered by onAdClosed and
        // onAdError.
        if (adController != null) {
            adController.onDestroy();
        }
        // Posted sticky, so a subscriber that registers later still receives the scene.
        EventBus.getDefault().postSticky(new AdSceneConfig(AD_SCENE));
        // MainActivity opens only when a valid splash source was passed, no main detail activity
        // is alive and AMM.isH is false. The one-argument start() puts no source, so the outcome
        // then depends on what getSplashSource returns for a missing extra.
        if (SplashSource.isValidSource(SplashSource.getSplashSource(getIntent()))
                && !MainDetailManager.getInstance().isActivityAlive() && !AMM.isH(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_key_disable_paper", true);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // While the ad is ready, back does nothing, so the screen closes through onAdClosed or
        // onAdError calling finish().
        if (adController != null && adController.isReady()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adController != null) {
            adController.onDestroy();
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
    protected void onResume() {
        super.onResume();
        if (adController != null) {
            adController.onResume();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_ad_with_fullscreen;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NFActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_alpha_out);
    }

    /**
     * Same as the other start() overload but stores the source in the intent, which finish()
     * checks before opening MainActivity.
     */
    public static void start(Activity activity, int source) {
        Intent intent = new Intent(activity, NFActivity.class);
        SplashSource.putSplashSource(intent, source);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_alpha_out);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Status bar setup runs before loading so the container is in place when onRendered adds
        // the ad view.
        StatusBarUtil.synchronized__9(this, mFlAdContainer);
        loadNativeAd();
    }
}
