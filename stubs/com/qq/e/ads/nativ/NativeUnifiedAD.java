package com.qq.e.ads.nativ;

import android.content.Context;

import com.lanlevio.stub.ads.StubAdControl;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK's unified native ad loader: loadData answers on the main
 * looper with that many stand-in ads, or with onNoAD while StubAdControl.failLoads.
 */
public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(final int count) {
        StubAdControl.post(() -> {
            if (StubAdControl.failLoads) {
                listener.onNoAD(new AdError(StubAdControl.FAIL_CODE, StubAdControl.FAIL_MESSAGE));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new NativeUnifiedADData());
            }
            listener.onADLoaded(ads);
        });
    }
}
