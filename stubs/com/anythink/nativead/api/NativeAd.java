package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.lanlevio.stub.ads.StubAdControl;

import java.util.List;

/**
 * Stand-in for the AnyThink (TopOn) ad SDK's loaded native ad (ATNative.getNativeAd). Its ad is a
 * placeholder that says it is an ad: renderAdView puts what the renderer makes of it in the view; the
 * event listener hears onAdImpressed when it is shown and onAdClicked on a click (of the placeholder or of
 * a view given to prepare), the dislike listener onAdCloseButtonClick from its close control (or the
 * app's close view given with the ad's extra info). The stand-in gives no ad info (null). After destroy
 * no more callbacks are made.
 */
public class NativeAd {

    private final Context context;
    private final CustomNativeAd ad;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;
    private boolean destroyed;

    NativeAd(Context context) {
        this.context = context;
        View placeholder = StubAdControl.placeholder(context, StubAdControl.adText("AnyThink"), this::click,
                StubAdControl.CLOSE_TEXT, this::close);
        this.ad = new CustomNativeAd(placeholder);
        StubAdControl.whenShown(placeholder, () -> {
            if (!destroyed && eventListener != null) {
                eventListener.onAdImpressed(adView, null);
            }
        });
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /** The renderer's view, filled with the ad, becomes view's only child. */
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<? super CustomNativeAd> renderer) {
        this.adView = view;
        View content = renderer.createView(context, 0);
        renderer.renderAdView(content, ad);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        view.removeAllViews();
        view.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Clicks on clickViews count as ad clicks; the layout params (of an ad choice icon) are not used. */
    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        this.adView = view;
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(x -> click());
            }
        }
        CustomNativeAd.ExtraInfo extraInfo = ad.getExtraInfo();
        if (extraInfo != null && extraInfo.getCloseView() != null) {
            extraInfo.getCloseView().setOnClickListener(x -> close());
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        destroyed = true;
        eventListener = null;
        dislikeListener = null;
    }

    private void click() {
        if (!destroyed && eventListener != null) {
            eventListener.onAdClicked(adView, null);
        }
    }

    private void close() {
        if (!destroyed && dislikeListener != null) {
            dislikeListener.onAdCloseButtonClick(adView, null);
        }
    }
}
