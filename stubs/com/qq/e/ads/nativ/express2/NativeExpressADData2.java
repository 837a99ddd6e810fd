package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevio.stub.ads.StubAdControl;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK's express native ad: render makes its view, a placeholder that
 * reports exposure when shown, a click, and closing (its close control removes it from its parent).
 */
public class NativeExpressADData2 {
    private final Context context;
    private AdEventListener listener;
    private View adView;

    NativeExpressADData2(Context context) {
        this.context = context;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    /** Renders on the main looper; onRenderSuccess follows, after which getAdView gives the view. */
    public void render() {
        StubAdControl.post(() -> {
            if (adView == null) {
                adView = StubAdControl.placeholder(context, StubAdControl.adText("GDT"), () -> {
                    if (listener != null) {
                        listener.onClick();
                    }
                }, StubAdControl.CLOSE_TEXT, () -> {
                    if (adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                });
                StubAdControl.whenShown(adView, () -> {
                    if (listener != null) {
                        listener.onExposed();
                    }
                });
            }
            if (listener != null) {
                listener.onRenderSuccess();
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        listener = null;
    }
}
