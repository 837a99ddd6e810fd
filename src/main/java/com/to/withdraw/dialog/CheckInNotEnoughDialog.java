/*
 * Fragment dialog that tells the user they have not checked in on enough days. showWithArgs packs
 * the required day count and an income string into the arguments. onViewCreated reads those
 * arguments together with the user's current check-in count from UserInfoManager and fills four
 * texts. Each text is the built-in string unless the withdraw config gives a non-empty override.
 * The main button dismisses and sends the local broadcast "action_wd_exit".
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
import com.to.tosdk.R;

import new_.double_.if_.double_.ConfigManager;
import sdk.core.base.dialog.BaseDialogFragment;
import app.user.UserInfoManager;

public class CheckInNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle keys shared by showWithArgs, which writes them, and onViewCreated, which reads them.
     */
    private static final String ARG_NEED_CHECK_IN_DAY = "args_need_check_in_day";
    private static final String ARG_INCOME = "args_income";

    /**
     * Use this entry point so the arguments exist; without them, onViewCreated dismisses at once.
     */
    public static void showWithArgs(FragmentManager fm, int needCheckInDay, String income) {
        CheckInNotEnoughDialog dialog = new CheckInNotEnoughDialog();
        Bundle b = new Bundle();
        b.putInt(ARG_NEED_CHECK_IN_DAY, needCheckInDay);
        b.putString(ARG_INCOME, income);
        dialog.setArguments(b);
        dialog.show(fm);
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
            dismiss();
            // The broadcast goes through LocalBroadcastManager, so only receivers in this process
            // that are registered for "action_wd_exit" get it. It is sent after dismiss.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
        } else if (id == R.id.ll_root) {
            // Only a view whose id is ll_root dismisses here. rl_content has the listener but
            // matches no branch, so taps on the card are consumed and only tracked.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments there is nothing to format, so the dialog closes and returns before
        // touching any view.
        if (arguments == null) {
            dismiss();
            return;
        }
        // getInt returns 0 if the key is missing, and income can be null if it was never put.
        int needCheckInDay = arguments.getInt(ARG_NEED_CHECK_IN_DAY);
        String income = arguments.getString(ARG_INCOME);

        int checkInDay = UserInfoManager.getInstance().getCheckInDays();

        String sorryCheckInNotEnough = getString(R.string.to_wd_sorry_check_in_not_enough);
        String checkInTips = getString(R.string.to_wd_check_in_tips);
        String checkInFullTips = getString(R.string.to_wd_check_in_full_tips);
        String checkInTomorrow = getString(R.string.to_wd_check_in_tomorrow);
        // Each of the four texts is overridden on its own, so a config may replace only some of
        // them.
        if (ConfigManager.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().signInNotEnoughTitle)) {
                sorryCheckInNotEnough = ConfigManager.getWithdrawConfig().signInNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().signInNotEnoughSubTitle)) {
                checkInTips = ConfigManager.getWithdrawConfig().signInNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().signInNotEnoughText)) {
                checkInFullTips = ConfigManager.getWithdrawConfig().signInNotEnoughText;
            }
            if (!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().signInNotEnoughBtn)) {
                checkInTomorrow = ConfigManager.getWithdrawConfig().signInNotEnoughBtn;
            }
        }
        // The arguments are passed in this order: days checked in, days still needed, then income.
        // For example, need 7, done 3 and income "0.3" give 3, 4 and "0.3". Any config template
        // must use matching specifiers in that order, because a mismatched conversion throws. If
        // the user has checked in more days than needed, the middle value is negative.
        String checkInFullTipsText = String.format(checkInFullTips, checkInDay, needCheckInDay - checkInDay, income);
        ((TextView) view.findViewById(R.id.tv_not_enough)).setText(sorryCheckInNotEnough);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(checkInTips);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(checkInFullTipsText);
        TextView btnEarnMore = (TextView) view.findViewById(R.id.btn_earn_more);
        btnEarnMore.setText(checkInTomorrow);
        btnEarnMore.setOnClickListener(this);

        // The root view gets the same listener, so tapping outside the card goes through onClick.
        view.setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);
    }

}
