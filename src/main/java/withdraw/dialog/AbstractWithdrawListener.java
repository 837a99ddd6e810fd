/*
 * Base callback for the withdraw and card-reward flows. Subclasses must implement only onReward
 * and onError. Every other hook has an empty body, so a subclass overrides just the events it
 * needs.
 */
package withdraw.dialog;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import app.ad.core.reward.RewardedVideoLoader;

public abstract class AbstractWithdrawListener {
    public void onCancel(final AdTraceInfo adTraceInfo) {
    }

    public void onShow() {
    }

    public abstract void onReward(final float reward, final float balance);

    /**
     * WithdrawManager.showCardReward calls this with a message when the card reward is
     * unavailable, and then launches no dialog.
     */
    public abstract void onError(final String errorMsg);

    public void onAction(final AdError2 adError, final AdTraceInfo adTraceInfo) {
    }

    public void onFinish(final AdTraceInfo adTraceInfo) {
    }

    public void onDismiss(final AdTraceInfo adTraceInfo) {
    }

    public void onCardReward(final AdTraceInfo adTraceInfo) {
    }

    public void onRedPacketReward(final AdTraceInfo adTraceInfo) {
    }

    public void onStart(final AdTraceInfo adTraceInfo) {
    }

    public void onBalanceUpdate(final AdTraceInfo adTraceInfo) {
    }

    public void onTransition(final RewardedVideoLoader loader, final AdTraceInfo adTraceInfo, final boolean isCache) {
    }

    public void onNext(final AdTraceInfo adTraceInfo, final AdError2 error) {
    }
}
