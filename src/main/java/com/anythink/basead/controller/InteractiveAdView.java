/*
 * Binds an ad's data to a host view hierarchy, routes clicks, and records an impression once.
 * bindClickViews or bindClickView calls bindAdView, which registers the view with a
 * NativeAdViewHelper; when the helper reports the view shown, markShown records the show and
 * notifies the listener. Every bound view shares the one clickListener, which notifies the
 * listener and passes the click to a lazily created ClickHandler. releaseAll pauses the helper and
 * drops the listener, click handler and helper. The text getters return an empty string while
 * adData is null.
 */
package com.anythink.basead.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.basead.cache.FrequencyCache;
import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.core.common.model.AdPlacement;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

import sdk.ads.common.ClickHandler;
import sdk.ads.common.ClickInfo;
import sdk.ads.common.ImpressionTracker;
import sdk.ads.common.view.NativeAdViewHelper;
import sdk.ads.common.view.ViewCallback;

public final class InteractiveAdView extends BaseAdController {
    private final String simpleName;
    AdInteractionListener listener;
    View adView;
    /**
     * Guards markShown so a show is recorded at most once per instance. Nothing shown here resets
     * it, including releaseAll, so rebinding after a show records nothing new.
     */
    boolean adShown;
    ClickHandler clickTracker;
    NativeAdViewHelper renderer;
    /**
     * A single listener instance shared by every view bound through bindClickViews or
     * bindClickView.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View v) {
            // Created on the first click and reused afterwards. After releaseAll sets it to null,
            // the next click creates a fresh one.
            if (InteractiveAdView.this.clickTracker == null) {
                InteractiveAdView.this.clickTracker = new ClickHandler(InteractiveAdView.this.context, InteractiveAdView.this.adPlacement, InteractiveAdView.this.adData);
            }
            // The listener hears of the click before handleClick starts the redirect.
            if (InteractiveAdView.this.listener != null) {
                InteractiveAdView.this.listener.onAdClick();
            }
            // Of the redirect callbacks, only the deeplink outcome is forwarded to the listener;
            // start and end are ignored.
            InteractiveAdView.this.clickTracker.handleClick(new ClickInfo(InteractiveAdView.this.adPlacement.requestId, ""), new ClickHandler.RedirectListener() {
                @Override
                public final void onStart() {
                }

                @Override
                public final void onDeeplinkCallback(boolean isSuccess) {
                    if (InteractiveAdView.this.listener != null) {
                        InteractiveAdView.this.listener.onDeeplinkCallback(isSuccess);
                    }
                }

                @Override
                public final void onEnd() {
                }
            });
            // Reports the click to the Sensors Data auto-track helper after all handling is done.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public InteractiveAdView(Context context, AdPlacement adPlacement, String unitid, boolean isMyOffer) {
        super(context, adPlacement, unitid, isMyOffer);
        simpleName = InteractiveAdView.class.getSimpleName();
    }

    private static View placeholderView() {
        return null;
    }

    @Override
    public final void updateData(Map<String, Object> extValue) {

    }

    /**
     * The helper is created from the first bound view's context and reused for later binds. After
     * releaseAll nulls it, a new helper is built on the next bind.
     */
    private void bindAdView(View adView) {
        this.adView = adView;
        ViewCallback callback = new ViewCallback() {
            @Override
            public final void onViewShown() {
                InteractiveAdView.this.markShown();
            }
        };
        if (renderer == null) {
            renderer = new NativeAdViewHelper(adView.getContext());
        }
        renderer.register(adView, callback);
    }

    /**
     * The flag is set before any side effect, so a repeated shown callback returns at the check.
     * The show is counted in FrequencyCache, then tracked as event type 8, then reported to the
     * listener.
     */
    private void markShown() {
        if (adShown) {
            return;
        }
        adShown = true;
        FrequencyCache.getInstance(context).recordShow(adData);
        ImpressionTracker.trackEvent(8, adData, new ClickInfo(adPlacement.requestId, ""));
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Pauses the helper before dropping it, because after renderer is nulled stopRenderer can no
     * longer reach it. adView and adShown keep their values.
     */
    public final void releaseAll() {
        stopRenderer();
        listener = null;
        clickTracker = null;
        renderer = null;
    }

    public final String getAppName() {
        return adData != null ? adData.getAppName() : "";
    }

    public final String getDescription() {
        return adData != null ? adData.getDescription() : "";
    }

    public final String getIconUrl() {
        return adData != null ? adData.getIconUrl() : "";
    }

    public final String getImageUrl() {
        return adData != null ? adData.getImageUrl() : "";
    }

    public final String getCallToAction() {
        return adData != null ? adData.getCallToAction() : "";
    }

    /**
     * Only pauses the helper; the reference is kept, so a later bind registers with the same
     * helper.
     */
    public final void stopRenderer() {
        if (renderer != null) {
            renderer.pause();
        }
    }

    public final String getAdId() {
        return adData != null ? adData.getAdId() : "";
    }

    public final void setListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    // Without explicit click views the parent view handles clicks itself.
    public final void bindClickViews(View parentView, List<View> clickViews) {
        bindAdView(parentView);
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(clickListener);
            }
        } else {
            parentView.setOnClickListener(clickListener);
        }
    }

    /**
     * Only leaf views get the listener; the parent itself gets none when it is a ViewGroup.
     */
    public final void bindClickView(View parentView) {
        bindAdView(parentView);
        bindClickListener(parentView, clickListener);
    }

    // Attaches the listener to every leaf view of the hierarchy.
    private void bindClickListener(View adView, View.OnClickListener listener) {
        // For example, a FrameLayout holding a TextView and a LinearLayout that wraps an ImageView
        // gives listeners to the TextView and ImageView only. An empty ViewGroup gets none.
        if (adView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) adView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                bindClickListener(viewGroup.getChildAt(i), listener);
            }
        } else {
            adView.setOnClickListener(listener);
        }
    }
}
