package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.lanlevio.stub.ads.StubAdControl;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK's reward video ad. loadAD answers on the main looper
 * (onADLoad, onVideoCached; or onError while StubAdControl.failLoads); showAD puts a placeholder in a
 * full-screen dialog: onADShow and onADExpose when shown, onADClick on a click; closing it counts as having
 * watched the video: onVideoComplete and onReward, then onADClose.
 */
public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private final String posId;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StubAdControl.post(() -> {
            if (StubAdControl.failLoads) {
                listener.onError(new AdError(StubAdControl.FAIL_CODE, StubAdControl.FAIL_MESSAGE));
                return;
            }
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public VideoAdValidity checkValidity() {
        return shown ? VideoAdValidity.SHOWED : VideoAdValidity.VALID;
    }

    public void showAD(Activity activity) {
        shown = true;
        StubAdControl.showFullScreen(activity, "GDT", () -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onADClick, () -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", posId + "-" + System.currentTimeMillis());
            listener.onReward(reward);
        }, listener::onADClose);
    }
}
