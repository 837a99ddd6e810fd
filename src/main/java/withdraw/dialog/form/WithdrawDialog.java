/*
 * Dialog for applying for one withdrawal option, described by a WithdrawConfigBean that showDialog
 * puts into the fragment arguments. onViewCreated reads that config and shows the card and red
 * packet balances, the remaining count, and progress bars for login days and level. Tapping the
 * withdraw button runs local checks and then calls RemoteApi.doWithdrawApplyByThere. The level
 * comes from the static WithdrawManager.userLevel and the result goes to
 * WithdrawManager.withdrawCallback; if openWithdrawPage never set them, the level is 0 and no
 * callback is told. A successful application also sends the local broadcast
 * action_wd_apply_success.
 */
package withdraw.dialog.form;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

import app.withdraw.ui2.LoginActivity;
import new_.double_.base.ActivityStack;
import sdk.core.base.dialog.BaseDialogFragment;
import app.user.UserInfoManager;
import withdraw.dialog.WithdrawCallback;
import withdraw.dialog.WithdrawManager;

public class WithdrawDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARG_CONFIG_BEAN = "args_config_bean";

    /**
     * Set in onViewCreated from the arguments. It stays null if they are missing, which makes
     * submitWithdraw do nothing.
     */
    private WithdrawConfigBean config;

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw2_red_packet;
    }

    @Override
    protected int getWidth() {
        return -1;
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
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // A tap on rl_root dismisses the dialog. rl_content also has this listener but matches
        // neither id, so a tap there neither dismisses nor submits.
        if (R.id.rl_root == id) {
            dismiss();
        } else if (R.id.btn_wd_now == id) {
            submitWithdraw();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 提现
     */
    private void submitWithdraw() {
        // Checks run in a fixed order, and the first failure shows its toast and returns: network,
        // red packet balance against income, login days, level, then a bound profile. A missing
        // profile opens LoginActivity instead.
        if (config == null) return;
        if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
            ToastUtils.showToastResId(R.string.to_wd_network_error);
            return;
        }
        // Despite its name, this local holds the total login days, which are compared with
        // config.getLoginDay().
        int userLevel = UserInfoManager.getInstance().getTotalLoginDays();
        int currentLevel = WithdrawManager.userLevel;

        // Example: a cached balance of 0.5 with income "1" fails here, and no request is sent.
        if (UserInfoManager.getInstance().getBalance() < DeviceUtils.toDouble(config.getIncome()))
        {
            ToastUtils.showToast("红包余额不足");
            return;
        }
        if(userLevel < config.getLoginDay())
        {
            ToastUtils.showToast("登录天数不够");
            return;
        }
        if(currentLevel < config.getUserLevel())
        {
            ToastUtils.showToast("用户等级不够");
            return;
        }

        if (!UserInfoManager.getInstance().hasProfile()) {
            ToastUtils.showToastResId(R.string.to_wd_toast_login);
            LoginActivity.start(getActivity());
            return;
        }
        RemoteApi.doWithdrawApplyByThere(config.getId(), config.getIncome(), UserInfoManager.getInstance().getSysUserId(),
                UserInfoManager.getInstance().getUserInfo().getWechatOpenId(), currentLevel, 3, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        if (WithdrawManager.withdrawCallback != null) {
                            final float income = DeviceUtils.toFloat(config.getIncome());
                            // The reported balance is computed locally as cached balance minus
                            // income, not re-read from the server: balance 10.0 and income "3"
                            // give onWithdrawn(3.0, 7.0).
                            WithdrawManager.withdrawCallback.onWithdrawn(income, (float) (UserInfoManager.getInstance().getBalance() - income));
                        }
                        ToastUtils.showToast("提现申请成功");
                        dismiss();
                        // Sent through LocalBroadcastManager, so only receivers registered in this
                        // process for the same action hear of the success.
                        LocalBroadcastManager.getInstance(ActivityStack.getApplication()).sendBroadcast(new Intent("action_wd_apply_success"));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // The static callback is read into a local before the null check. The
                        // server's message is both passed on and shown as a toast.
                        WithdrawCallback callback = WithdrawManager.withdrawCallback;
                        if (callback != null) callback.onFailure(errorMsg);
                        ToastUtils.showToast(errorMsg);
                        dismiss();
                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments or a config the dialog closes at once, leaving config null.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        config = (WithdrawConfigBean) getArguments().getSerializable(ARG_CONFIG_BEAN);
        if (config == null) {
            dismiss();
            return;
        }
        // As in submitWithdraw, userLevel holds the login-day count and currentLevel the level
        // from WithdrawManager.
        int userLevel = UserInfoManager.getInstance().getTotalLoginDays();
        int currentLevel = WithdrawManager.userLevel;

        TextView cardBalance = view.findViewById(R.id.tv_card_balance);
        cardBalance.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getPrice())));

        TextView redPacketBalance = view.findViewById(R.id.tv_red_packet_balance);
        redPacketBalance.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getBalance())));

        TextView tvLimitLeft = view.findViewById(R.id.tv_limit_left);
        // A negative left count leaves tv_limit_left with its layout text.
        if (config.getLeftCount() >= 0) {
            tvLimitLeft.setText(getString(R.string.to_wd2_limit_left, config.getLeftCount()));
        }

        TextView tvSignIn = view.findViewById(R.id.tv_sign_in_limit);
        tvSignIn.setText(getString(R.string.to_wd2_sign_in_limit, config.getLoginDay(), userLevel));
        ProgressView pvSignIn = view.findViewById(R.id.pv_sign_in);
        // The float cast avoids integer division: 3 of 7 required days gives about 0.43. Reaching
        // or passing the requirement caps the bar at 1.
        if (userLevel >= config.getLoginDay()) {
            pvSignIn.setCurrentPercent(1);
        } else {
            pvSignIn.setCurrentPercent(userLevel /(float) config.getLoginDay());
        }

        TextView tvLevel = view.findViewById(R.id.tv_level_limit);
        tvLevel.setText(getString(R.string.to_wd2_level_limit, config.getUserLevel(), currentLevel));
        ProgressView pvLevel = view.findViewById(R.id.pv_level);
        // Same capping as the login-day bar, using the level from WithdrawManager.
        if (currentLevel >= config.getUserLevel()) {
            pvLevel.setCurrentPercent(1);
        } else {
            pvLevel.setCurrentPercent(currentLevel /(float) config.getUserLevel());
        }

        TextView tvAmount = view.findViewById(R.id.tv_amount);
        tvAmount.setText(getString(R.string.to_wd_x_rmb, config.getIncome()));

        view.findViewById(R.id.btn_wd_now).setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        view.setOnClickListener(this);
    }

    /**
     * The config travels in the fragment's arguments Bundle, which Android restores when the
     * fragment is recreated.
     */
    public static void showDialog(FragmentManager fm, WithdrawConfigBean configBean) {
        WithdrawDialog dialog = new WithdrawDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_CONFIG_BEAN, configBean);
        dialog.setArguments(bundle);
        dialog.show(fm);
    }
}
