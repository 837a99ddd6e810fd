/*
 * Shows a single switch for the resident notification, opened through start. The switch is drawn
 * as on each time the screen opens. Each tap flips the flag, swaps the icon, shows or cancels the
 * notification through ForegroundNotification2, and reports the click to the analytics helper.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.service.ForegroundNotification2;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NotificationSettingActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.btn_switch)
    ImageView mBtnSwitch;

    private boolean switchOn;

    /**
     * Sets the flag to true, so the ternary always picks the on icon; the notification itself is
     * not touched here.
     */
    private void turnSwitchOn() {
        switchOn = true;
        mBtnSwitch.setImageResource(switchOn
                ? R.drawable.ic_setting_switch_on
                : R.drawable.ic_setting_switch_off);
    }

    /**
     * Launches with a plain intent; this screen reads no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NotificationSettingActivity.class);
        activity.startActivity(intent);
    }

    @OnClick(R.id.btn_switch)
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The flag is flipped first, so the icon and the notification call both follow the new
        // state.
        switchOn = !switchOn;
        mBtnSwitch.setImageResource(switchOn
                ? R.drawable.ic_setting_switch_on
                : R.drawable.ic_setting_switch_off);
        // the switch shows or takes away the resident notification's shortcuts
        if (switchOn) {
            ForegroundNotification2.showNotification();
        } else {
            ForegroundNotification2.cancelNotification();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.new__4(this, 0, 0);
        StatusBarUtil.if__7(this);
        ScreenUtils.setStatusBarPadding(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View leftRes) {
                NotificationSettingActivity.this.finish();
            }
        });
        turnSwitchOn();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_setting;
    }
}
