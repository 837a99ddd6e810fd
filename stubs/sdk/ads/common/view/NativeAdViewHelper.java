package sdk.ads.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stands in for AnyThink's internal own-offer engine: it watches an ad view and reports, once, when
 * the view is on screen (attached, shown and with a visible area) at a draw.
 */
public class NativeAdViewHelper {

    private View view;
    private ViewTreeObserver.OnPreDrawListener drawListener;

    public NativeAdViewHelper(Context context) {
    }

    /** Watches the view, replacing any view watched before. */
    public void register(final View view, final ViewCallback callback) {
        pause();
        this.view = view;
        drawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                    pause();
                    if (callback != null) {
                        callback.onViewShown();
                    }
                }
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(drawListener);
    }

    /** Stops watching. */
    public void pause() {
        if (view != null && drawListener != null) {
            view.getViewTreeObserver().removeOnPreDrawListener(drawListener);
        }
        drawListener = null;
    }

    /** Stops watching and lets go of the view. */
    public void destroy() {
        pause();
        view = null;
    }
}
