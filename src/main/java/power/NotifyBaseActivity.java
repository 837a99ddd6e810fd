/*
 * Drives the two-stage prompt screen shared by the notify activities. onCreate and onNewIntent
 * both run handleIntent, which resets the content stage, lets the subclass read its extras and
 * fill icon and text, and requests two native ads. The bottom ad is placed as soon as it renders.
 * The other rendered view is held in cachedAdView and placed in the top container by showCachedAd,
 * which its render callback and showResult both call, guarded by adShown. Tapping the action
 * button plays the subclass animation, and its end switches to the result stage; close finishes
 * the screen. Ad wrappers follow the activity's pause, resume and destroy.
 */
package power;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdClickHandler;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.Callback2;

import app.ad.breaker.NativeAdWrapper;
import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;

public abstract class NotifyBaseActivity extends BaseActivity implements View.OnClickListener, Callback2 {
    /**
     * Extra key for subclasses launched with an app name.
     */
    protected static final String EXTRA_APP_NAME = "intent_key_app_name";
    /**
     * Views filled by bindViews. Only the two ad containers are null-checked; the rest are used
     * directly in handleIntent, showResult, onClick and the subclass hooks.
     */
    ConstraintLayout contentLayout;
    ConstraintLayout resultLayout;
    LottieAnimationView animationView;
    TextView contentText;
    ImageView iconView;
    TextView topText;
    TextView bottomText;
    TextView resultText;
    FrameLayout adContainer;
    FrameLayout bottomAdContainer;
    /**
     * Wrappers from the two ad loads. Both are destroyed and cleared on each new intent, and
     * destroyed again in onDestroy.
     */
    private NativeAdWrapper topAdController;
    private NativeAdWrapper bottomAdController;
    /**
     * Rendered view of the second ad, held until showCachedAd places it. A new intent does not
     * clear it.
     */
    private View cachedAdView;
    /**
     * Stops the held view from being added twice. handleIntent resets it for each intent.
     */
    private boolean adShown = false;

    // Puts the preloaded ad view into the ad container, only once.
    private void showCachedAd() {
        // Whichever call runs first with a view present places it, and the flag turns the later
        // call into a no-op. removeAllViews drops any earlier ad first.
        if (cachedAdView != null && !adShown && adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(cachedAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adContainer.setVisibility(View.VISIBLE);
            adShown = true;
        }
    }

    /**
     * Requests the bottom native ad sized to the screen width minus 48dp, converted to dp, with
     * height 0.
     */
    private void loadBottomAd() {
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setPlatform(AdScene.NATIVE_EXTERNAL.getAdSceneId())
                .setAdUnitId(AdScene.NATIVE_EXTERNAL.getAdSceneDesc())
                .setSize(ScreenUtils.pxToDp(ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(48.0F)), 0)
                .setRenderStyle(7)
                .build();
        AdManager.getInstance().loadNativeAd(this, adRequest, new AdClickHandler(AdScene.NATIVE_EXTERNAL) {
            @Override
            public void onRendered(View adView) {
                super.onRendered(adView);
                // The rendered view replaces anything already in the bottom container.
                if (bottomAdContainer != null) {
                    bottomAdContainer.removeAllViews();
                    bottomAdContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    bottomAdContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdClicked(View adView) {

            }

            @Override
            public void onAdLoaded(NativeAdWrapper adWrapper, AdTraceInfo traceInfo, boolean cached) {
                // A load that completes while the screen is closing is destroyed at once, since
                // onDestroy may already have run and would not reach it.
                if (isFinishing() || isDestroyed()) {
                    adWrapper.onDestroy();
                    return;
                }
                // Kept so that pause, resume and destroy reach it.
                bottomAdController = adWrapper;
                bottomAdController.show(NotifyBaseActivity.this);
            }

            @Override
            public void onAdError(AdError2 e) {
            }
        });
    }

    // The rendered ad view is kept and shown with the result.
    private void loadCachedAd() {
        // Same size and style as the bottom ad, but from the NATIVE_EXTERNAL2 scene.
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setPlatform(AdScene.NATIVE_EXTERNAL2.getAdSceneId())
                .setAdUnitId(AdScene.NATIVE_EXTERNAL2.getAdSceneDesc())
                .setSize(ScreenUtils.pxToDp(ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(48.0F)), 0)
                .setRenderStyle(7)
                .build();
        AdManager.getInstance().loadNativeAd(this, adRequest, new AdClickHandler(AdScene.NATIVE_EXTERNAL) {
            @Override
            public void onRendered(View adView) {
                super.onRendered(adView);
                // Stored first because showCachedAd reads the field.
                cachedAdView = adView;
                showCachedAd();
            }

            @Override
            public void onAdClicked(View adView) {

            }

            @Override
            public void onAdLoaded(NativeAdWrapper adWrapper, AdTraceInfo traceInfo, boolean cached) {
                // As with the bottom ad, a late load on a closing screen is released at once.
                if (isFinishing() || isDestroyed()) {
                    adWrapper.onDestroy();
                    return;
                }
                topAdController = adWrapper;
                topAdController.show(NotifyBaseActivity.this);
            }

            @Override
            public void onAdError(AdError2 e) {
            }
        });
    }

    /**
     * Must run before handleIntent, which uses these views. The action and close buttons both
     * route to onClick.
     */
    private void bindViews() {
        iconView = findViewById(R.id.iv_icon);
        contentText = findViewById(R.id.tv_content);
        adContainer = findViewById(R.id.ad_layout);
        contentLayout = findViewById(R.id.cl_content);
        resultLayout = findViewById(R.id.cl_result);
        resultText = findViewById(R.id.tv_result);
        animationView = findViewById(R.id.lottie_animation);
        topText = findViewById(R.id.tv_top);
        bottomText = findViewById(R.id.tv_bottom);
        bottomAdContainer = findViewById(R.id.ad_layout_1);
        findViewById(R.id.tv_action).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * Switches to the result stage: it hides the loading texts and animation, swaps the content
     * layout for the result layout, and tries to place the held ad.
     */
    private void showResult() {
        topText.setVisibility(View.INVISIBLE);
        bottomText.setVisibility(View.INVISIBLE);
        animationView.setVisibility(View.GONE);
        // The subclass fills the result text here, after the animation has ended.
        bindResultText(resultText);
        contentLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        showCachedAd();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                // Enter animation 0 means none; the closing screen fades out with the given
                // animation.
                overridePendingTransition(0, R.anim.anim_alpha_out);
                break;
            case R.id.tv_action:
                topText.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.VISIBLE);
                setupAnimation(animationView);
                // Added after setupAnimation has started playback. Each tap adds another listener,
                // and each one calls showResult when the animation ends.
                animationView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        showResult();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                break;
        }
        // The click tracking call runs for every clicked view, after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before handleIntent, which reads and fills them.
        bindViews();
        handleIntent(getIntent());
    }


    @Override
    protected void onDestroy() {
        // Stops the animation and releases both ad wrappers. Loads that complete later are
        // destroyed in their onAdLoaded callbacks.
        super.onDestroy();
        if (animationView != null) {
            animationView.cancelAnimation();
        }
        if (topAdController != null) {
            topAdController.onDestroy();
        }
        if (bottomAdController != null) {
            bottomAdController.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A repeat launch with the single-top flag lands here while this screen is on top.
        // handleIntent then returns the screen to the content stage for the new data.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ad wrappers pause and resume along with the activity.
        if (topAdController != null) {
            topAdController.onPause();
        }
        if (bottomAdController != null) {
            bottomAdController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (topAdController != null) {
            topAdController.onResume();
        }
        if (bottomAdController != null) {
            bottomAdController.onResume();
        }
    }

    private void handleIntent(Intent intent) {
        // Runs first because the text, content and icon hooks read the state it sets.
        readIntent(intent);

        contentLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        bindLoadingText(topText);
        bindContentText(contentText);
        loadIcon(iconView);
        // The reset lets the next rendered ad be placed. Old wrappers are destroyed before the new
        // requests, so only the latest pair is kept.
        adShown = false;
        if (topAdController != null) {
            topAdController.onDestroy();
            topAdController = null;
        }
        if (bottomAdController != null) {
            bottomAdController.onDestroy();
            bottomAdController = null;
        }
        loadBottomAd();
        loadCachedAd();
    }

    /**
     * Reads the subclass extras; called at the start of each handleIntent.
     */
    abstract void readIntent(Intent intent);

    abstract void loadIcon(ImageView iconView);

    abstract void bindContentText(TextView contentText);

    /**
     * Called from the action-button click. The animation it starts decides when showResult runs.
     */
    abstract void setupAnimation(LottieAnimationView animationView);

    abstract void bindLoadingText(TextView topText);

    /**
     * Called from showResult once the animation has ended.
     */
    abstract void bindResultText(TextView resultText);

    @Override
    protected int getLayoutId() {
        // Default layout. A subclass that overrides it must provide the same view ids.
        return R.layout.activity_notify;
    }
}
