/*
 * Shows the service-suspension notice when the loaded app config has its notice switch on.
 * showPendingFragment posts the dialog onto the UI thread of the top started activity when that
 * activity is a FragmentActivity. registerLifecycle repeats that attempt on every later activity
 * start, so the notice can reach activities opened after the config arrived.
 */
package app.ad.interfaces;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.to.tosdk.statement.ServiceSuspensionDialog;
import new_.double_.base.ActivityStack;

public class LifecycleHelper {
    public static boolean isConfigEnabled() {
        // False until AppConfigManager has a config, cached or fetched.
        return AppConfigManager.config != null && AppConfigManager.config.isNoticeSw();
    }

    public static void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                showPendingFragment();
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    /**
     * Returns true once the show is posted, not once the dialog is displayed; false when the
     * switch is off or the top activity is missing or not a FragmentActivity.
     */
    public static boolean showPendingFragment() {
        if (isConfigEnabled()) {
            final Activity activity = ActivityStack.getInstance().getTopStartedActivity();
            if (activity instanceof FragmentActivity) {
                // Posting to the UI thread lets this run from the network callback thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ServiceSuspensionDialog.show2(((FragmentActivity) activity).getSupportFragmentManager());
                    }
                });
                return true;
            }
        }
        return false;
    }

}
