/*
 * A debug dialog that grants coins. submitCoins parses the amount typed into the EditText, rejects
 * non-positive or unparseable input, and calls WithdrawManager.getCoinsReward. On success it
 * refreshes the host activity's fragments that implement WithdrawStateListener or are a
 * WithdrawFragment, then toasts the new balance and dismisses. Whether decimals can be typed
 * depends on whether WithdrawManager.coinRate equals COIN_RATE. The keyboard is forced visible
 * when the view is created.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.RemoteApi;
import com.to.tosdk.R;

import java.util.List;

import sdk.core.base.dialog.BaseDialogFragment;
import sdk.core.withdraw.BalanceCallback;
import sdk.core.withdraw.WithdrawManager;
import app.sdk.withdraw.ui.page.checkin.WithdrawFragment;
import app.module.withdraw.ui.page.head.WithdrawStateListener;

/**
 * 奖励金币弹窗(调试使用)
 */
public class RewardCoinsDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Assigned in onViewCreated. submitCoins is reached only from a click, so the field is set
     * before it is read.
     */
    private EditText amountInput;

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_reward_coins;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void submitCoins() {

        String amountStr = amountInput.getText().toString();

        // Starts at 0 so that input which fails to parse, such as "" or "abc", stays 0 and is
        // rejected below.
        float amount = 0;

        try {
            amount = Float.parseFloat(amountStr);
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Zero and negative amounts, such as "0" or "-5", stop here with an error toast and no
        // request.
        if (amount <= 0) {

            ToastUtils.showToast("\u8f93\u5165\u91d1\u5e01\u4e0d\u5408\u6cd5");

            return;
        }

        // When RemoteApi.isDevEnvironment() returns true, the method shows a toast and returns
        // without calling the reward API.
        if (RemoteApi.isDevEnvironment()) {

            ToastUtils.showToast("\u6b63\u5f0f\u73af\u5883\u4e0d\u5141\u8bb8\u8c03\u7528!");

            return;
        }

        WithdrawManager.getInstance().getCoinsReward(amount, new BalanceCallback() {
            @Override
            public void onSuccess(float balance) {

                // The callback may arrive after the dialog has left its activity. Then getActivity
                // is null and the refresh is skipped, but the toast and dismiss still run.
                if (getActivity() != null) {

                    List<Fragment> lists = getActivity().getSupportFragmentManager().getFragments();

                    // Only fragments held directly by the activity's support fragment manager are
                    // visited, not their children. A fragment that matches both checks receives
                    // both calls.
                    for (Fragment fragment : lists) {

                        if (fragment instanceof WithdrawStateListener) {

                            ((WithdrawStateListener) fragment).refreshCoinsDisplay();
                        }

                        if (fragment instanceof WithdrawFragment) {

                            ((WithdrawFragment) fragment).onCheckInLoaded();
                        }
                    }
                }

                ToastUtils.showToast("\u5f53\u524d\u91d1\u5e01\uff1a" + balance);

                dismiss();
            }

            // On failure only the server message is shown, and the dialog stays open so the amount
            // can be changed and resent.
            @Override
            public void onError(String msg) {

                ToastUtils.showToast(msg);
            }
        });
    }

    public static void showDialog(FragmentManager fm) {

        RewardCoinsDialog dialog = new RewardCoinsDialog();

        dialog.show(fm);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.ll_root) {
            dismiss();
        } else if (id == R.id.btn_reward_coins) {
            submitCoins();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnClickListener(this);

        view.findViewById(R.id.btn_reward_coins).setOnClickListener(this);

        view.findViewById(R.id.rl_content).setOnClickListener(this);

        amountInput = view.findViewById(R.id.et_reward_coins);

        amountInput.setFocusable(true);

        amountInput.setFocusableInTouchMode(true);

        amountInput.requestFocus();

        // When coinRate equals COIN_RATE, only whole numbers can be typed; otherwise a decimal
        // point is allowed. Parsing uses float in both cases.
        if (WithdrawManager.coinRate == WithdrawManager.COIN_RATE) {

            amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        } else {

            amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // getDialog is checked because the fragment may have no dialog. The soft-input mode keeps
        // the keyboard up for the focused input.
        if (null != getDialog()) {

            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
