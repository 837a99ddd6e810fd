/*
 * Wraps one loaded native ad so that an app can render it in its own layout. The app registers a
 * view tree that contains an OwnNativeAdView, and binding stores that view. registerView then asks
 * NativeAdViewHelper to call back when the view is shown, and that callback reports the impression
 * once. Clicks on registered views go through a ClickHandler that is built lazily. createMediaView
 * builds a ready-made media layout and registers it the same way, and destroy releases the helper
 * and the view references.
 */
package com.anythink.basead.format;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.basead.ui.MediaAdView;
import com.anythink.basead.ui.OwnNativeAdView;
import com.anythink.core.common.MediaCacheManager;
import com.anythink.core.common.model.AdData;
import com.anythink.core.common.model.AdPlacement;
import com.anythink.core.common.model.MediaAdData;
import com.anythink.core.common.model.TemplateAdData;
import com.anythink.core.common.model.TrackUrlList;
import com.anythink.core.common.base.ConfigKeys;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import sdk.ads.common.ClickHandler;
import sdk.ads.common.ClickInfo;
import sdk.ads.common.ImpressionTracker;
import sdk.ads.common.view.NativeAdViewHelper;
import sdk.ads.common.view.ViewCallback;
import ads.batch.loader.UnitConfigCache;

public final class NativeAd {

    /**
     * The loaded ad, read by every getter and tracking call. The string getters return "" when it
     * is null.
     */
    TrackUrlList adData;
    ClickHandler clickHandler;

    Context context;
    int mediaHeight;
    int mediaWidth;
    NativeAdViewHelper nativeHelper;

    OwnNativeAdView ownAdView;
    AdInteractionListener listener;
    View registeredView;
    /**
     * Set on the first impression report and never cleared, so a NativeAd reports at most one
     * impression.
     */
    boolean impressionTracked;

    AdPlacement requestInfo;

    public NativeAd(Context context, TrackUrlList adData, AdPlacement requestInfo) {
        // Only the application context is kept, so this object holds no reference to the context
        // that was passed in.
        this.context = context.getApplicationContext();
        this.adData = adData;
        this.requestInfo = requestInfo;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View v) {
            // A click before a successful bind, or after destroy, does nothing except the
            // analytics call at the end.
            if (ownAdView != null) {
                Context applicationContext = v.getContext().getApplicationContext();
                if (clickHandler == null) {
                    // Built on the first click and reused afterwards. destroy discards it, so a
                    // later click would build a new one.
                    clickHandler = new ClickHandler(applicationContext, requestInfo, adData);
                }

                // The app is told of the click before the redirect starts.
                if (listener != null) {
                    listener.onAdClick();
                }

                // The size is taken from the bound OwnNativeAdView, not from the clicked child,
                // and goes along with that view's click record.
                ClickInfo clickInfo = new ClickInfo(requestInfo.requestId, "");
                clickInfo.height = ownAdView.getHeight();
                clickInfo.width = ownAdView.getWidth();
                clickInfo.clickRecord = ownAdView.getAdClickRecord();


                clickHandler.handleClick(clickInfo, new ClickHandler.RedirectListener() {
                    @Override
                    public final void onStart() {

                    }

                    @Override
                    public final void onEnd() {

                    }

                    @Override
                    public final void onDeeplinkCallback(boolean success) {
                        // Only the deeplink result is passed on; the start and end of the redirect
                        // are ignored.
                        if (listener != null) {
                            listener.onDeeplinkCallback(success);
                        }
                    }
                });
            }
            // Runs on every click, whether or not a view is bound.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public final String getTitle() {
        if (adData != null) {
            return adData.getTitle();
        }
        return "";
    }

    public final String getIconUrl() {
        if (adData != null) {
            return adData.getIconUrl();
        }
        return "";
    }

    // Reports the impression only once per ad.
    private void trackImpression() {
        if (impressionTracked) {
            return;
        }

        // The flag is set before ownAdView is checked. If the view is shown after destroy, the ad
        // is marked as tracked even though no event or onAdShow is sent.
        impressionTracked = true;

        if (adData instanceof TemplateAdData) {
            // Only template ads feed the record store, under the key placementId followed by
            // unitId. The store itself then keeps only ads of type 3.
            ImpressionRecordStore.getInstance().saveRecord(context, ImpressionRecordStore.joinKey(requestInfo.placementId, requestInfo.unitId), adData, requestInfo.adEvent);
        }

        if (ownAdView != null) {
            ClickInfo clickInfo = new ClickInfo(requestInfo.requestId, "");
            clickInfo.height = ownAdView.getHeight();
            clickInfo.width = ownAdView.getWidth();
            ImpressionTracker.trackEvent(8, adData, clickInfo);
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }

    public final void destroy() {
        pause();
        // With ownAdView cleared, later clicks and shown callbacks do nothing beyond the analytics
        // call and setting the flag.
        registeredView = null;
        ownAdView = null;
        listener = null;
        clickHandler = null;
        if (nativeHelper != null) {
            nativeHelper.destroy();
            nativeHelper = null;
        }
    }

    public final void pause() {
        if (nativeHelper != null) {
            nativeHelper.pause();
        }
    }

    public final String getCallToAction() {
        if (adData != null) {
            return adData.getCallToAction();
        }
        return "";
    }

    public final String getAdFrom() {
        if (adData != null) {
            return adData.getAdFrom();
        }
        return "";
    }

    public final String getImageUrl() {
        if (adData != null) {
            return adData.getImageUrl();
        }
        return "";
    }

    public final String getVideoUrl() {
        if (adData != null) {
            return adData.getVideoUrl();
        }
        return "";
    }

    public final AdData getAdData() {
        return adData;
    }

    public final void setListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public final void setMediaSize(int width, int height) {
        // createMediaView reads these values, so call this before it; both stay 0 if it is never
        // called.
        mediaWidth = width;
        mediaHeight = height;
    }

    public final void registerClickableView(View view) {
        // Binding must succeed first. If it fails, nothing is registered and a log line gives the
        // reason.
        if (!bindOwnNativeAdView(view)) {
            return;
        }
        registerView(view);
        // Only leaf views get the listener; ViewGroups, including the OwnNativeAdView itself, get
        // none.
        setClickListenerRecursively(view, clickListener);
    }

    public final void registerClickViews(View nativeAdView, List<View> clickableViews) {
        if (!bindOwnNativeAdView(nativeAdView)) {
            return;
        }
        registerView(nativeAdView);
        // A null list makes the whole ad view clickable, but an empty list leaves no view
        // clickable.
        if (clickableViews != null) {
            for (View clickableView : clickableViews) {
                clickableView.setOnClickListener(clickListener);
            }
        } else {
            nativeAdView.setOnClickListener(clickListener);
        }


    }

    private void registerView(View view) {
        // A later registration replaces this reference, and the same helper instance is reused for
        // it.
        registeredView = view;
        ViewCallback viewCallback = new ViewCallback() {
            @Override
            public final void onViewShown() {
                trackImpression();
            }
        };
        // Created once from the view's context and kept until destroy.
        if (nativeHelper == null) {
            nativeHelper = new NativeAdViewHelper(view.getContext());
        }
        // Template ads start caching their video, and media ads their media URL, at registration
        // time, before the view is shown.
        if (adData instanceof TemplateAdData) {
            VideoCacheManager.getInstance();
            VideoCacheManager.getInstance();
            VideoCacheManager.cacheVideo(context, VideoCacheManager.buildKey(requestInfo));
        }
        if (adData instanceof MediaAdData) {
            // Removes the UnitConfigCache entry for this unitId and 66 before caching the media.
            UnitConfigCache.getInstance().remove(requestInfo.unitId, 66);
            MediaCacheManager.getInstance();
            MediaCacheManager.cacheMedia(this.context, ((MediaAdData) adData).getMediaUrl());
        }
        // The helper invokes the callback once it reports the view shown, and that callback runs
        // trackImpression.
        nativeHelper.register(view, viewCallback);
    }

    public final View createMediaView(Context context, boolean autoDetach, boolean defaultMuted, MediaAdView.MediaCloseListener closeListener) {
        // An empty or null image URL produces no media view, whatever the ad type.
        if (TextUtils.isEmpty(adData.getImageUrl())) {
            return null;
        }
        FrameLayout mediaRoot = null;
        // Only media ads with autoDetach set get a view; every other case returns null.
        if (autoDetach && adData instanceof MediaAdData) {
            MediaAdView mediaAdView = new MediaAdView(context, adData, requestInfo.adEvent, defaultMuted, new MediaAdView.MediaCloseListener() {
                @Override
                public final void onClickCloseView() {
                    if (closeListener != null) {
                        closeListener.onClickCloseView();
                    }
                }
            });
            // Uses the sizes from setMediaSize, which are 0 by 0 if it was never called.
            mediaAdView.init(mediaWidth, mediaHeight);
            // The root is itself an OwnNativeAdView with one child, so the bind in
            // registerClickViews finds it and succeeds.
            mediaRoot = new OwnNativeAdView(this.context);
            // A value of -1 for both dimensions is MATCH_PARENT, so the media view fills the root.
            mediaRoot.addView(mediaAdView, new FrameLayout.LayoutParams(-1, -1));
            // Because registration happens here, the caller only has to add the returned view to a
            // layout.
            registerClickViews(mediaRoot, mediaAdView.getClickViews());
        }
        return mediaRoot;
    }

    private boolean bindOwnNativeAdView(View view) {
        // A one-slot array lets the recursive search hand back its match.
        OwnNativeAdView[] ownNativeAdViews = new OwnNativeAdView[1];
        findOwnNativeAdViewIn(ownNativeAdViews, view);
        if (ownNativeAdViews[0] == null) {
            Log.i(ConfigKeys.TAG, "Register View don't contain OwnNativeAdView.");
            return false;
        }
        // An OwnNativeAdView with no children is refused too. On either failure, any view bound
        // earlier stays bound.
        if (ownNativeAdViews[0].getChildCount() == 0) {
            Log.i(ConfigKeys.TAG, "OwnNativeAdView View don't contain any child views.");
            return false;
        }
        ownAdView = ownNativeAdViews[0];
        return true;
    }

    // Keeps the deepest OwnNativeAdView found in the hierarchy.
    private void findOwnNativeAdViewIn(OwnNativeAdView[] result, View view) {
        if (view instanceof ViewGroup) {
            if (view instanceof OwnNativeAdView) {
                result[0] = (OwnNativeAdView) view;
            }
            ViewGroup viewGroup = (ViewGroup) view;
            // Children are searched after the parent is recorded, so a nested match overwrites its
            // ancestor. Among siblings, the last match in child order wins.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                findOwnNativeAdViewIn(result, viewGroup.getChildAt(i));
            }
        }
    }


    private void setClickListenerRecursively(View view, View.OnClickListener listener) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setClickListenerRecursively(viewGroup.getChildAt(i), listener);
            }
        } else {
            // Only views that are not ViewGroups get the listener.
            view.setOnClickListener(listener);
        }
    }

    /**
     * Runs the same steps as trackImpression on the given instance and shares its
     * impressionTracked flag, so only one of the two ever reports.
     */
    private static void trackImpressionOf(final NativeAd nativeAd) {
        if (nativeAd.impressionTracked) {
            return;
        }

        nativeAd.impressionTracked = true;

        if (nativeAd.adData instanceof TemplateAdData) {
            ImpressionRecordStore.getInstance().saveRecord(nativeAd.context, ImpressionRecordStore.joinKey(nativeAd.requestInfo.placementId, nativeAd.requestInfo.unitId), nativeAd.adData, nativeAd.requestInfo.adEvent);
        }

        if (nativeAd.ownAdView != null) {
            ClickInfo clickInfo = new ClickInfo(nativeAd.requestInfo.requestId, "");
            clickInfo.height = nativeAd.ownAdView.getHeight();
            clickInfo.width = nativeAd.ownAdView.getWidth();
            ImpressionTracker.trackEvent(8, nativeAd.adData, clickInfo);
            if (nativeAd.listener != null) {
                nativeAd.listener.onAdShow();
            }
        }
    }
}
