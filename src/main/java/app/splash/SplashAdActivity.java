/*
 * Splash ad screen configured through InternalSplashActivity's hooks and started by launch, which
 * stores the caller's callback for finish to invoke once and then clear.
 */
package app.splash;

import android.app.Activity;
import android.content.Intent;

public class SplashAdActivity extends InternalSplashActivity {

    private static final String TAG = "ToExitSplashAdActivity";

    /**
     * Static, so only one callback is pending: a second launch before the first screen finishes
     * replaces it.
     */
    private static SplashCallback pendingCallback;

    public static void launch(Activity activity, SplashCallback callback) {
        Intent intent = new Intent(activity, SplashAdActivity.class);
        pendingCallback = callback;
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the callback after running it keeps a repeated finish from firing it twice.
        if (pendingCallback != null) {
            pendingCallback.onComplete();
            pendingCallback = null;
        }
    }

    @Override
    protected boolean isAutoDismiss() {
        return false;
    }

    @Override
    protected String getFirstLabel() {
        return "返回键退出-闪屏";
    }

    @Override
    protected String getPlacementId() {
        return "YOUR_AD_POSITION_ID";
    }

    @Override
    protected String getAdUnitId() {
        return null;
    }

    @Override
    protected String getSecondLabel() {
        return null;
    }
}
