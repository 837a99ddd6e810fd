/*
 * Base class for a rewarded video ad. internalShow stores the listener before calling the
 * subclass's show, so callbacks fired during show find adListener set. clearImpressionListener
 * detaches the listener again.
 */
package rewardvideo.listener;

import android.app.Activity;

import ads.mediation.callback.AdBase;

public abstract class RewardVideoAd extends AdBase {

    public AdShowListener adListener;

    public abstract void show(Activity activity);

    public void clearImpressionListener() {
        adListener = null;
    }

    public final void internalShow(Activity activity, AdShowListener listener) {
        adListener = listener;
        show(activity);
    }
}
