package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.lanlevio.stub.ads.StubAdControl;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK's express (SDK-rendered) native ad loader: loadAd answers on
 * the main looper with that many stand-in ads, or with onNoAD while StubAdControl.failLoads.
 */
public class NativeExpressAD2 {
    private final Context context;
    private final AdLoadListener listener;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The stand-in's ad view wraps its content, whatever size is asked. */
    public void setAdSize(int widthDp, int heightDp) {
    }

    public void setVideoOption2(VideoOption2 option) {
    }

    public void loadAd(final int count) {
        StubAdControl.post(() -> {
            if (StubAdControl.failLoads) {
                listener.onNoAD(new AdError(StubAdControl.FAIL_CODE, StubAdControl.FAIL_MESSAGE));
                return;
            }
            List<NativeExpressADData2> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new NativeExpressADData2(context));
            }
            listener.onLoadSuccess(ads);
        });
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> list);

        void onNoAD(AdError adError);
    }
}
