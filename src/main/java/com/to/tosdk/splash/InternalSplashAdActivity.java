/*
 * Splash-ad activity that SplashAdHelper launches when the user returns to the app. It keeps a
 * weak reference to the activity that launched it and tells SplashAdHelper.listener when the
 * splash starts and when it finishes. The ad unit, placement and labels are fixed values handed to
 * the InternalSplashActivity base.
 */
package com.to.tosdk.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.to.base.common.LogUtils;
import com.to.tosdk.helper.SplashAdHelper;

import java.lang.ref.WeakReference;

import new_.double_.action.ActionManager;
import app.splash.InternalSplashActivity;

public class InternalSplashAdActivity extends InternalSplashActivity {

    private static final String TAG = "InternalSplashAdActivity";
    private static WeakReference<Activity> activityRef;

    public static void start(Activity activity) {
        LogUtils.debug(TAG, "startSelf");
        Intent intent = new Intent(activity, InternalSplashAdActivity.class);
        activity.startActivity(intent);
        // Held weakly so the splash does not keep the launching activity alive; finish may read
        // back null.
        activityRef = new WeakReference<>(activity);
        if (SplashAdHelper.listener != null) {
            String simpleName = activity.getClass().getSimpleName();
            LogUtils.info(TAG, "onTrigger simpleName", simpleName);
            SplashAdHelper.listener.onSplashStart(simpleName);
        }
    }

    @Override
    public void finish() {
        // The listener is told after super.finish, each time finish is called.
        super.finish();
        if (SplashAdHelper.listener != null) {
            Activity activity = activityRef.get();
            SplashAdHelper.listener.onSplashFinish(activity);
        }
    }

    @Override
    protected boolean isAutoDismiss() {
        return true;
    }

    @Override
    protected String getAdUnitId() {
        return "2dfc2eda014f";
    }

    @Override
    protected String getPlacementId() {
        return "6adc94a835bb";
    }

    @Override
    protected String getFirstLabel() {
        return "闪屏-切换闪屏(一屏)";
    }

    @Override
    protected String getSecondLabel() {
        return "闪屏-切换闪屏(二屏)";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base setup, on every creation of this activity.
        ActionManager.getInstance().reportStartApp();
    }

}
