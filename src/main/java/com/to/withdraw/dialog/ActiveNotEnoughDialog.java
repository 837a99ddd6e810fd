/*
 * Shows a full-screen dialog telling the user that their activity is not enough to withdraw. It
 * has a title, a subtitle, a tip and a button label, and each one takes a non-empty value from
 * ConfigManager's withdraw config, falling back to a string resource. onViewCreated fills the
 * texts and wires the click listeners. onClick dismisses on the root, and on the button also sends
 * the local broadcast "action_wd_exit" to receivers registered for that action. Every click is
 * passed to SensorsDataAutoTrackHelper afterwards.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import new_.double_.if_.double_.ConfigManager;
import sdk.core.base.dialog.BaseDialogFragment;

public class ActiveNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_not_enough;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getHeight() {
        // Full screen height from ScreenUtils together with a MATCH_PARENT width makes the dialog
        // window cover the whole screen.
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * The dialog is created with no arguments because all of its text comes from resources and the
     * global config.
     */
    public static void showDialog(FragmentManager fm) {

        ActiveNotEnoughDialog dialog = new ActiveNotEnoughDialog();

        dialog.show(fm);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The root closes the dialog, and the button closes it and broadcasts. Any other id, such
        // as rl_content, falls through to tracking only.
        if (id == R.id.ll_root) {
            dismiss();
        } else if (id == R.id.btn_earn_more) {
            dismiss();
            //退出提现页面
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(
                    new Intent("action_wd_exit"));
        }
        // Runs after either branch and also for ids that match no branch, so every click is
        // tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String notEnoughTips = getString(R.string.to_wd_sorry_active_not_enough);
        String gameTipsTitle = getString(R.string.to_wd_game_tips);
        String fullTips = getString(R.string.to_wd_active_full_tips);
        String continueGame = getString(R.string.to_wd_continue_game);

        // A config field replaces its resource text only when it is neither null nor empty.
        // getWithdrawConfig is called again for each read rather than cached in a local.
        if (ConfigManager.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().activeNotEnoughTitle)) {
                notEnoughTips = ConfigManager.getWithdrawConfig().activeNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().activeNotEnoughSubTitle)) {
                gameTipsTitle = ConfigManager.getWithdrawConfig().activeNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().activeNotEnoughText)) {
                fullTips = ConfigManager.getWithdrawConfig().activeNotEnoughText;
            }
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().activeNotEnoughBtn)) {
                continueGame = ConfigManager.getWithdrawConfig().activeNotEnoughBtn;
            }
        }

        TextView notEnoughText = view.findViewById(R.id.tv_not_enough);

        notEnoughText.setText(notEnoughTips);

        TextView tipsTitleText = view.findViewById(R.id.tv_tips_title);

        tipsTitleText.setText(gameTipsTitle);

        TextView tipsText = view.findViewById(R.id.tv_tips);

        tipsText.setText(fullTips);

        TextView continueGameText = view.findViewById(R.id.btn_earn_more);

        continueGameText.setText(continueGame);

        continueGameText.setOnClickListener(this);

        // The root gets this listener so that a tap outside the card reaches the ll_root branch
        // and dismisses.
        view.setOnClickListener(this);

        // rl_content has a listener but no branch in onClick, so taps inside the card are consumed
        // and do not close the dialog.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
    }
}
