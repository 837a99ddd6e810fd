/*
 * Shows a full-screen notice after a withdrawal is submitted. Its "earn more" button dismisses the
 * notice, finishes the host activity and sends a local "action_wd_exit" broadcast to any receivers
 * registered for it.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;
import sdk.core.base.dialog.BaseDialogFragment;

/**
 * 兑换金额提交成功提醒
 */
public class WithdrawSuccessDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void showDialog(FragmentManager fragmentManager) {
        WithdrawSuccessDialog dialog = new WithdrawSuccessDialog();
        dialog.show(fragmentManager);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The steps run in this order: dismiss, finish the activity, then broadcast; the finish
        // and the broadcast are skipped when no activity is attached.
        if (view.getId() == R.id.btn_earn_more) {
            dismiss();
            if (activity != null) {
                activity.finish();
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_wd_exit"));

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view also gets this listener, but only btn_earn_more has a branch, so taps
        // elsewhere are consumed and tracked without closing the dialog.
        view.setOnClickListener(this);
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_feedback_success;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getHeight() {
        // Full screen height and MATCH_PARENT width make the notice cover the whole screen.
        return ScreenUtils.screenHeight;
    }

    @Override
    protected boolean isKeyListenerEnabled() {
        return true;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
