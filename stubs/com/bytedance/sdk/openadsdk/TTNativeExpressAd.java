package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lanlevio.stub.ads.StubAdControl;

/**
 * Stand-in for the Pangle (ByteDance 穿山甲) ad SDK's express (SDK-rendered) ad, used for native, draw and
 * interstitial express ads. render makes its placeholder view on the main looper (onRenderSuccess), which
 * reports onAdShow when shown and onAdClicked on a click; showInteractionExpressAd shows it as an
 * interstitial in a full-screen dialog.
 */
public class TTNativeExpressAd {
    /** 3: large image. */
    private static final int IMAGE_MODE_LARGE = 3;
    /** 3: the ad opens a landing page (not an app download). */
    private static final int INTERACTION_LANDING_PAGE = 3;

    private final Context context;
    private ExpressAdInteractionListener listener;
    private View adView;

    TTNativeExpressAd(Context context) {
        this.context = context;
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE;
    }

    public int getInteractionType() {
        return INTERACTION_LANDING_PAGE;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Not a download ad: never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        StubAdControl.post(() -> {
            if (adView == null) {
                adView = StubAdControl.placeholder(context, StubAdControl.adText("Pangle"), this::click, null, null);
                StubAdControl.whenShown(adView, () -> show(adView));
            }
            if (listener != null) {
                listener.onRenderSuccess(adView, -1, -2);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        StubAdControl.showFullScreen(activity, "Pangle", () -> show(adView), this::click, null, null);
    }

    private void show(View view) {
        if (listener != null) {
            listener.onAdShow(view, INTERACTION_LANDING_PAGE);
        }
    }

    private void click() {
        if (listener != null) {
            listener.onAdClicked(adView, INTERACTION_LANDING_PAGE);
        }
    }

    public void destroy() {
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
