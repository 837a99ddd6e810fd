/*
 * Shows a privacy policy page in a PrivacyPolicyView and reports the user's outcome through the
 * static callback. onCreate takes the page URL from the fill callback, falling back to a fixed
 * default, locks orientation, wires the view's result listener and loads the URL. The back button
 * does nothing until the view reports agreement. The result handler passes its int to
 * callback.onProgress once, clears callback and finishes, and onDestroy clears it again, so
 * callback has to be set before each launch.
 */
package app.privacy;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.anythink.core.activity.component.PrivacyPolicyView;
import com.anythink.core.common.new_.catch_;

import ads.mediation.callback.ProgressListener;
import sdk.internal.config.data.AdRequestFactory;
import sdk.internal.config.data.FillCallback;

public class PrivacyPolicyActivity extends Activity {

    /**
     * Static so it can be set before the activity exists; it is cleared after one result and again
     * on destroy.
     */
    public static ProgressListener callback;
    PrivacyPolicyView view;
    String url;
    boolean agreed = false;

    @Override
    public void onBackPressed() {
        // Back is ignored until agreement, so the page cannot be dismissed without a choice.
        if (agreed) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐私协议弹窗

        FillCallback fillCallback = AdRequestFactory.getInstance(getApplicationContext()).getFillCallback(catch_.this__2().interface__2());
        if (fillCallback != null) {
            this.url = fillCallback.getPrivacyUrl();
        }
        // A null fill callback or an empty URL both lead to the default page.
        if (TextUtils.isEmpty(url)) {
            this.url = "https://img.adsdk.example/gdpr/PrivacyPolicySetting.html";
        }

        // Locks to the sensor variant of the current orientation, so the screen may turn 180
        // degrees but never switches between portrait and landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        try {
            view = new PrivacyPolicyView(this);
            view.setResultCallbackListener(new PrivacyPolicyView.if__2() {

                @Override
                public void synchronized__5() {
                    // Enables the back button and tells the callback that agreement happened.
                    agreed = true;
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void new__4() {
                    agreed = false;
                }

                @Override
                public void synchronized__6(final int result) {
                    if (callback != null) {
                        callback.onProgress(result);
                        // Cleared so the result is delivered only once, even if onDestroy runs
                        // afterwards.
                        callback = null;
                    }
                    finish();
                }
            });

            setContentView(view);
            view.synchronized__5(url);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        if (view != null) {
            view.synchronized__6();
        }
        // Drops the static reference so it does not outlive this activity.
        callback = null;
        super.onDestroy();
    }
}
