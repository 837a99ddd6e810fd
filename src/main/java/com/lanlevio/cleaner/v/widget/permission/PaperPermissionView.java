package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.free.VipManager;
import com.lanlevio.cleaner.model.ToggleConfig;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.new__2;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.ProUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PaperPermissionView extends BasePermissionView {
    public PaperPermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ToggleConfig getPermissionData() {
        return new ToggleConfig(R.drawable.ic_permission_wallpaper, R.string.home_permission_paper_title, R.string.home_permission_paper_desc);
    }

    @Override
    protected void startAction() {
        // This image is the default. Only when ProUtils.isPro() is true on API 27 (O_MR1) or 28
        // (P) is img_wallpaper_top used instead.
        int resId = R.drawable.img_wallpaper;

        if (ProUtils.isPro()) {
            int sysVersion = Build.VERSION.SDK_INT;
            if (sysVersion == Build.VERSION_CODES.P || sysVersion == Build.VERSION_CODES.O_MR1) {
                resId = R.drawable.img_wallpaper_top;
            } else {
                resId = R.drawable.img_wallpaper;
            }
        }

        // Both new__2 callbacks are empty. The result is read later through isFixed, when the base
        // class re-checks after the user returns.
        KeepLive.synchronized__7(BaseApplication.getInstance(), resId, new new__2() {
            @Override
            public void new__4() {

            }

            @Override
            public void synchronized__5() {

            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        EventBuilder
                .create("click_permission_wall_paper")
                .send();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean isFixed() {
        // Granted means VipManager reports the wallpaper as enabled.
        return VipManager.isWallpaperEnabled(BaseApplication.getInstance());
    }
}
