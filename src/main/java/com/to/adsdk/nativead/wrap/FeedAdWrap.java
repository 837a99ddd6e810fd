/*
 * Wraps a TTFeedAd so that it renders through the shared render styles. bindView picks style "15",
 * inflates that style's layout from the constructor context and fills it with a TtNativeAdInfo.
 * registerInteraction then gives the click views to the ad SDK, forwards creative clicks to the
 * NativeAdCallback, reports show and click events through reportEvent, and wires the dislike
 * button. Removal goes through removeAdView, either straight from the button or, when the remote
 * rule's forceFlag is set, after a choice in the SDK dislike dialog.
 */
package com.to.adsdk.nativead.wrap;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.nativead.info.TtNativeAdInfo;
import com.to.adsdk.nativerender.style.BaseNativeRender;
import com.to.adsdk.nativerender.style.NativeRenderStyle2YesNo;
import com.to.adsdk.nativerender.style.RenderStyleFactory;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import java.util.List;

import new_.double_.if_.double_.ConfigManager;
import new_.double_.if_.double_.RuleConfig;

public class FeedAdWrap extends NativeAdWrap {

    private Context context;
    private TTFeedAd feedAd;
    private NativeAdCallback listener;
    /**
     * Built once by the first bindView that gets a render; later calls leave it alone and send no
     * new onAdRendered.
     */
    private View adView;
    private boolean isTemplate;
    private BaseNativeRender viewBinder;

    public FeedAdWrap(Context context, AdConfigChain info, TTFeedAd ad) {
        super(info);
        this.context = context;
        this.feedAd = ad;
    }

    /**
     * Needs adView to still be attached, since its parent is cast and used without a check.
     */
    private void removeAdView(View adView) {
        ((ViewGroup) adView.getParent()).removeView(adView);
        // Reports the removal event code first, then tells the callback.
        reportEvent("9000000043");
        if (listener != null) {
            listener.onAdRemoved();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void destroy() {

    }

    @Override
    public void bindView(Context act, NativeAdCallback listener) {
        this.listener = listener;
        // The style key is fixed at "15" for this wrapper, whatever config it carries.
        viewBinder = RenderStyleFactory.createRender(adInfo, "15");
        // The tracked flag is raised as soon as this style is chosen, even if the inflation below
        // does not happen.
        if (viewBinder instanceof NativeRenderStyle2YesNo) {
            setTracked(true);
        }
        if (adView == null && viewBinder != null) {
            // Inflation uses the context given to the constructor, not act.
            adView = LayoutInflater.from(context).inflate(viewBinder.getLayoutRes(), null);
            // With no feed ad the inflated layout is left unfilled.
            if (feedAd != null) {
                viewBinder.bindView(context, adView, new TtNativeAdInfo(adInfo, feedAd));
            }
            registerInteraction(adView);
            // listener is used here without a null check, so the first bindView needs a non-null
            // callback.
            this.listener.onAdRendered(adView, position);
        }
    }

    private void registerInteraction(final View adView) {
        // The same list serves as both the click views and the creative views.
        final List<View> list = viewBinder.getClickViews();
        feedAd.registerViewForInteraction((ViewGroup) adView, list, list, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                LogUtils.debug("ToSdk", "onAdClicked");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                // The debug line also logs whether the click landed on the root ad view.
                LogUtils.debug("ToSdk", "onAdCreativeClick", view == adView);
                if (listener != null) {
                    // Only creative clicks reach the callback; plain onAdClicked just logs.
                    listener.onAdClicked(view);
                }
                reportEvent("9000000042");
                if (view != adView && ad.getInteractionType() != 3) {
                    ad.getInteractionType();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                LogUtils.debug("ToSdk", "onAdShow");
                reportEvent("9000000041");
            }
        });
        // Must run before the dislike button is read, because the button's visibility decides
        // whether any close wiring happens.
        viewBinder.updateVisibility();
        View ivDislike = viewBinder.getDislikeButton();
        if (ivDislike != null && ivDislike.getVisibility() == View.VISIBLE) {
            RuleConfig ruleConfig = ConfigManager.getNativeAdConfig();
            // A missing rule config counts as forceFlag being false.
            boolean force = ruleConfig != null && ruleConfig.forceFlag;
            // with the flag set, closing goes through the SDK's dislike dialog
            if (force) {
                final TTNativeAd ttAd = feedAd;
                if (ttAd != null) {
                    // The constructor context is cast to Activity here, so this path needs an
                    // Activity context.
                    final TTAdDislike dislikeDialog = ttAd.getDislikeDialog((Activity) context);
                    // If the SDK returns no dialog, the button is still wired, but its click only
                    // records the tap.
                    if (dislikeDialog != null) {
                        dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int i, String value, boolean b) {
                                // Any choice in the dialog removes the ad; cancelling leaves it in
                                // place.
                                removeAdView(adView);
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onShow() {
                            }
                        });
                    }
                    ivDislike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            if (dislikeDialog != null) {
                                dislikeDialog.showDislikeDialog();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }
            } else {
                ivDislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        removeAdView(adView);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }

    private void reportEvent(String appKey) {
        // Every event uses the same builder shape. It carries the position id as app id, the event
        // code as app key and the fixed channel "11" and version "15". The ad unit id, ad name and
        // request id go in the manufacturer, imei and model fields.
        AdDotHelper.reportAdDot(new SdkConfig2.SdkConfigBuilder()
                .setAppId(getPosId())
                .setAppKey(appKey)
                .setChannel("11")
                .setVersion("15")
                .setManufacturer(getAdUnitId())
                .setImei(getAdName())
                .setModel(getRequestId())
                .build());
    }
}
