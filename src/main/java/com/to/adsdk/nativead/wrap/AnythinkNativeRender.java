/*
 * Renders AnyThink native ads into one FrameLayout, which createView builds once and returns on
 * every call. renderAdView fills that view in one of two ways: express ads get the SDK's own media
 * view, and other ads get a layout inflated from the render style matching createView's layoutId.
 * Closing runs through closeAd. It is reached from the dislike button's click listener or, for
 * express ads and when the remote rule sets forceFlag, from the SDK dislike callback that
 * setupDislike registers. A caller-set CloseListener hears about removal and, for the
 * NativeRenderStyle2YesNo style only, about rendering.
 */
package com.to.adsdk.nativead.wrap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.nativead.info.AnyThinkNativeAdInfo;
import com.to.adsdk.nativerender.style.BaseNativeRender;
import com.to.adsdk.nativerender.style.NativeRenderStyle2YesNo;
import com.to.adsdk.nativerender.style.RenderStyleFactory;
import com.to.base.common.DeviceUtils;

import java.util.List;

import new_.double_.if_.double_.ConfigManager;
import new_.double_.if_.double_.RuleConfig;
import ads.mediation.callback.AdInfo;

public class AnythinkNativeRender implements com.anythink.nativead.api.ATNativeAdRenderer<com.anythink.nativead.unitgroup.api.CustomNativeAd> {

    private static final String TAG = "ATNativeRender";
    /**
     * Optional; while it is null, neither onRendered nor onAdClose is delivered.
     */
    CloseListener closeListener;
    Context context;
    View container;
    /**
     * Holds the last layoutId seen by createView; it stays 0 until createView runs, so the factory
     * would then be asked for style "0".
     */
    int adStyle;
    private AdConfigChain adConfig;
    private com.anythink.nativead.api.NativeAd adSource;
    /**
     * Set only by the self-rendered branch of renderAdView; express rendering leaves it as it was,
     * which is what getClickViews reads.
     */
    private BaseNativeRender viewBinder;

    public AnythinkNativeRender(Context context, com.anythink.nativead.api.NativeAd adSource, AdConfigChain adConfig) {
        this.context = context;
        this.adSource = adSource;
        this.adConfig = adConfig;
    }

    @Override
    public View createView(Context context, int layoutId) {
        adStyle = layoutId;
        // The container is created lazily once, so repeated calls return the same view together
        // with any children earlier renders added.
        if (container==null) {
            container = new FrameLayout(context);
            container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return this.container;
    }

    @Override
    public void renderAdView(final View adView, com.anythink.nativead.unitgroup.api.CustomNativeAd nativeAdInfo) {
        if (nativeAdInfo.isNativeExpress()) {
            adView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            // The media view is sized from adView's current width, which is 0 if adView has not
            // been laid out yet.
            View adMediaView = nativeAdInfo.getAdMediaView(adView, adView.getWidth());
            ((ViewGroup) adView).addView(adMediaView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The express branch looks up no button, so closing relies only on the SDK dislike
            // callback.
            setupDislike(adView);
        } else {
            viewBinder = RenderStyleFactory.createRender(adConfig, String.valueOf(adStyle));
            // onRendered fires here, before the layout is inflated and bound, and only for this
            // one style.
            if (viewBinder instanceof NativeRenderStyle2YesNo && closeListener != null) {
                closeListener.onRendered();
            }
            // If the factory returns no render, nothing is added and the container stays empty.
            if (viewBinder!=null) {
                View content = LayoutInflater.from(context).inflate(viewBinder.getLayoutRes(), null);
                ((ViewGroup) adView).addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewBinder.bindView(context, content, new AnyThinkNativeAdInfo(adConfig, nativeAdInfo));
                // Visibility must be updated before the dislike button is read, because the
                // visibility check below decides whether any close handling is wired.
                viewBinder.updateVisibility();
                View ivDislike = viewBinder.getDislikeButton();
                if (ivDislike != null && ivDislike.getVisibility() == View.VISIBLE) {
                    RuleConfig ruleConfig = ConfigManager.getNativeAdConfig();
                    // A missing rule config counts as forceFlag being false.
                    boolean force = ruleConfig != null && ruleConfig.forceFlag;
                    if (force) {
                        setupDislike(adView);
                        // Under the flag the button is handed to the SDK as its close view and
                        // gets no click listener here; removal comes through the dislike callback
                        // registered just above.
                        nativeAdInfo.setExtraInfo(new com.anythink.nativead.unitgroup.api.CustomNativeAd.ExtraInfo.Builder()
                                .setCloseView(ivDislike).build());
                    } else {
                        ivDislike.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                closeAd(adView);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * With no adSource nothing is registered, so the SDK close event never reaches closeAd.
     */
    private void setupDislike(final View adView) {
        if (adSource!=null) {
            adSource.setDislikeCallbackListener(new com.anythink.nativead.api.ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView nativeAdView, AdInfo entity) {
                    closeAd(adView);
                }
            });
        }
    }

    private void closeAd(final View adView) {
        // Rapid repeat clicks are dropped, so one quick double tap cannot remove twice or fire
        // onAdClose twice.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        ViewGroup group = (ViewGroup) adView.getParent();
        if (group!=null) {
            // Style "8" clears every child of the parent, not just the ad view; any other style,
            // e.g. "15", removes only adView.
            if ("8".equals(String.valueOf(adStyle))) {
                group.removeAllViews();
            } else {
                group.removeView(adView);
            }
        }
        // onAdClose fires even when the view had no parent and nothing was removed.
        if (closeListener != null) {
            closeListener.onAdClose();
        }
    }

    public List<View> getClickViews() {
        // Null until a self-rendered ad has been bound.
        return viewBinder != null ? viewBinder.getClickViews() : null;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface CloseListener {
        void onAdClose();
        void onRendered();
    }
}
