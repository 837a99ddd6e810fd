/*
 * Base class for splash ads. internalShow stores the caller's listener before delegating to the
 * subclass's show, and cleanImpressionListener drops it. fetchAdTimeout carries the load timeout
 * that the adapter pushes in.
 */
package app.splash.listener;

import android.app.Activity;
import android.view.ViewGroup;

import ads.mediation.callback.AdBase;

public abstract class SplashAdBase extends AdBase {

    public int fetchAdTimeout;

    public abstract void show(final Activity activity, final ViewGroup container);

    public final void setFetchAdTimeout(int time) {
        this.fetchAdTimeout = time;
    }

    public SplashAdListener listener;

    public final void internalShow(Activity activity, ViewGroup container, SplashAdListener listener) {
        // It is set first, so show implementations already see it.
        this.listener = listener;
        this.show(activity, container);
    }

    /**
     * 清掉 show 阶段的展示监听。
     */
    public final void cleanImpressionListener() {
        this.listener = null;
    }
}
