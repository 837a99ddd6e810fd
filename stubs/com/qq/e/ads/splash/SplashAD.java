package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevio.stub.ads.StubAdControl;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK's splash ad. fetchAdOnly answers on the main looper
 * (onADLoaded; or onNoAD while StubAdControl.failLoads); showAd puts a placeholder with a skip control in the
 * container: onADPresent and onADExposure when shown, onADTick each second, onADClicked on a click, and
 * onADDismissed once, on skip or when its time is up.
 */
public class SplashAD {
    private static final long EXPIRE_MILLIS = 30 * 60 * 1000L;

    private final Context context;
    private final SplashADListener listener;
    private boolean ended;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StubAdControl.post(() -> {
            if (StubAdControl.failLoads) {
                listener.onNoAD(new AdError(StubAdControl.FAIL_CODE, StubAdControl.FAIL_MESSAGE));
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + EXPIRE_MILLIS);
        });
    }

    public void showAd(ViewGroup container) {
        ended = false;
        View view = StubAdControl.placeholder(context, StubAdControl.adText("GDT"), listener::onADClicked,
                StubAdControl.SKIP_TEXT, this::end);
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        StubAdControl.whenShown(view, () -> {
            listener.onADPresent();
            listener.onADExposure();
            tick(StubAdControl.SPLASH_MILLIS);
        });
    }

    private void tick(final long left) {
        if (ended) {
            return;
        }
        if (left <= 0) {
            end();
            return;
        }
        listener.onADTick(left);
        StubAdControl.postDelayed(() -> tick(left - 1000), 1000);
    }

    private void end() {
        if (!ended) {
            ended = true;
            listener.onADDismissed();
        }
    }
}
