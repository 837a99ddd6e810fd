/*
 * Shows the balance-not-enough dialog on the same layout as ActiveNotEnoughDialog. Its texts come
 * from the balance fields of ConfigManager's withdraw config when those fields are non-empty, and
 * from string resources otherwise. A key index passed through the fragment arguments picks between
 * two event ids: one reported when the view is created, another when the button is pressed. That
 * button also dismisses the dialog and broadcasts "action_wd_exit". The root dismisses on tap, and
 * the content area absorbs taps.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class KeyNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARG_KEY_INDEX = "args_key_index";

    /**
     * 0 selects the first event id of each pair and any other value selects the second. It is
     * assigned in onViewCreated, so onClick depends on that having run first.
     */
    private int keyIndex;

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
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWidth() {
        return -1;
    }

    /**
     * The index travels through the arguments bundle so that it is restored along with the
     * fragment.
     */
    public static void show(FragmentManager fm, int index) {

        KeyNotEnoughDialog dialog = new KeyNotEnoughDialog();

        Bundle bundle = new Bundle();

        bundle.putInt(ARG_KEY_INDEX, index);

        dialog.setArguments(bundle);

        dialog.show(fm);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_root) {
            dismiss();
        } else if (id == R.id.btn_earn_more) {

            dismiss();
            //退出提现页面
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(
                    new Intent("action_wd_exit"));
            //上报事件
            String eventId = keyIndex == 0 ? "1000000012" : "1000000013";
            EventParams eventParams = new EventParams.Builder()
                    .setEventId(eventId)
                    .build();
            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root listener sends outside taps to the ll_root branch, which dismisses.
        view.setOnClickListener(this);

        //可更改文案
        String notEnoughTips = getString(R.string.to_wd_sorry_not_enough);
        String gameTipsTitle = getString(R.string.to_wd_game_tips);
        String fullTips = getString(R.string.to_wd_full_tips);
        String earnMore = getString(R.string.to_wd_earn_more_first);

        // A config field replaces its resource default only when it is non-empty. A null config
        // keeps all four defaults.
        if (ConfigManager.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().balanceNotEnoughTitle)) {
                notEnoughTips = ConfigManager.getWithdrawConfig().balanceNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().balanceNotEnoughSubTitle)) {
                gameTipsTitle = ConfigManager.getWithdrawConfig().balanceNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().balanceNotEnoughText)) {
                fullTips = ConfigManager.getWithdrawConfig().balanceNotEnoughText;
            }
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().balanceNotEnoughBtn)) {
                earnMore = ConfigManager.getWithdrawConfig().balanceNotEnoughBtn;
            }
        }

        TextView notEnoughText = view.findViewById(R.id.tv_not_enough);

        notEnoughText.setText(notEnoughTips);

        TextView tipsTitleText = view.findViewById(R.id.tv_tips_title);

        tipsTitleText.setText(gameTipsTitle);

        TextView tipsText = view.findViewById(R.id.tv_tips);

        tipsText.setText(fullTips);

        TextView earnMoreText = view.findViewById(R.id.btn_earn_more);

        earnMoreText.setText(earnMore);

        earnMoreText.setOnClickListener(this);

        // rl_content has no branch in onClick, so taps inside the card are only tracked and do not
        // dismiss.
        view.findViewById(R.id.rl_content).setOnClickListener(this);

        // Missing arguments default to index 0, so an instance not built through show reports the
        // first event ids.
        keyIndex = getArguments() != null ? getArguments().getInt(ARG_KEY_INDEX) : 0;

        //上报事件
        String eventId = keyIndex == 0 ? "1000000006" : "1000000007";

        EventParams eventParams = new EventParams.Builder()
                .setEventId(eventId)
                .build();

        RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(),
                eventParams, null);
    }
}
