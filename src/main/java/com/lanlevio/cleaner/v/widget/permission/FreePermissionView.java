package com.lanlevio.cleaner.v.widget.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.free.FreeService;
import com.lanlevio.cleaner.function.free.VipManager;
import com.lanlevio.cleaner.model.ToggleConfig;
import com.lanlevio.cleaner.v.a.FGA;
import com.lib.common.base.BaseApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FreePermissionView extends BasePermissionView {

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted 200 ms after the accessibility settings are opened, so the activity it starts comes
     * up after the settings screen. The cast needs the view's context to be an Activity.
     */
    private Runnable openSettingsRunnable = new Runnable() {
        @Override
        public void run() {
            FGA.start((Activity) getContext());
        }
    };

    public FreePermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ToggleConfig getPermissionData() {
        return new ToggleConfig(R.drawable.ic_permission_rubbish, R.string.home_permission_free_title, R.string.home_permission_free_desc);
    }

    @Override
    protected void startAction() {
        VipManager.openAccessibilitySettings(BaseApplication.getInstance());
        handler.postDelayed(openSettingsRunnable, 200);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        EventBuilder.create("click_permission_accessibility_assistance").send();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Also cancels the delayed launch, so stopping within the first 200 ms skips it.
     */
    @Override
    public void stopCheck() {
        super.stopCheck();
        handler.removeCallbacks(openSettingsRunnable);
    }

    @Override
    public boolean isFixed() {
        // Granted means the FreeService accessibility service is enabled.
        return VipManager.isServiceEnabled(FreeService.class, BaseApplication.getInstance());
    }
}
