/*
 * Fragment dialog telling the user their level is too low to withdraw. It needs no arguments. Its
 * title, subtitle, body and button text each come from the withdraw config when non-empty and
 * otherwise from built-in strings. An analytics event is reported when the view is created and
 * another when the main button is tapped. That tap also dismisses the dialog and sends the local
 * broadcast "action_wd_exit".
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.tosdk.R;

import new_.double_.if_.double_.ConfigManager;
import sdk.core.base.dialog.BaseDialogFragment;
import app.user.UserInfoManager;

public class LevelNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * No arguments are set, so all text comes from resources or config.
     */
    public static void showLevelNotEnough(FragmentManager manager) {
        LevelNotEnoughDialog dialog = new LevelNotEnoughDialog();
        dialog.show(manager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_not_enough;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.screenHeight;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_earn_more) {
            // The event is reported before dismiss and before the exit broadcast, so it is sent
            // even if a receiver closes the host screen.
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000042")
                    .build();
            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);
            dismiss();
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
        } else if (id == R.id.ll_root) {
            // Only a view whose id is ll_root dismisses here. rl_content matches no branch, so
            // taps on the card are consumed and only tracked.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String sorryLevelNotEnough = getString(R.string.to_wd_sorry_level_not_enough);
        String gameTips = getString(R.string.to_wd_game_tips);
        String levelFullTips = getString(R.string.to_wd_level_full_tips);
        String continueGame = getString(R.string.to_wd_continue_game);

        // Each text is overridden on its own, and only when the config value is non-empty.
        if (ConfigManager.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().levelNotEnoughTitle)) {
                sorryLevelNotEnough = ConfigManager.getWithdrawConfig().levelNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().levelNotEnoughSubTitle)) {
                gameTips = ConfigManager.getWithdrawConfig().levelNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().levelNotEnoughText)) {
                levelFullTips = ConfigManager.getWithdrawConfig().levelNotEnoughText;
            }
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().levelNotEnoughBtn)) {
                continueGame = ConfigManager.getWithdrawConfig().levelNotEnoughBtn;
            }
        }

        ((TextView) view.findViewById(R.id.tv_not_enough)).setText(sorryLevelNotEnough);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(gameTips);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(levelFullTips);
        // The body text is set as-is without String.format, so any % placeholders in a config
        // value appear literally.
        TextView btnEarnMore = (TextView) view.findViewById(R.id.btn_earn_more);
        btnEarnMore.setText(continueGame);
        btnEarnMore.setOnClickListener(this);
        view.setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);

        // The show event is reported after the views and listeners are set up.
        EventParams eventParams = new EventParams.Builder()
                .setEventId("1000000041")
                .build();
        RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);
    }

}
