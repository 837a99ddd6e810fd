/*
 * Red-packet withdrawal screen on WithdrawHeadFragment, following the same flow as the phone-card
 * screen but driven by the user's red-packet balance (getBalance) and config category argument 6.
 * It sets the banner, titles and button text, requests the config list, stores its first entry in
 * the inherited config, and onClick checks that config's income against the balance.
 */
package app.withdraw.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.WithdrawConfigList;
import com.to.tosdk.R;
import app.user.UserInfoManager;

public class RedPacketFragment extends WithdrawHeadFragment {

    @Override
    protected void setupViews() {
        //余额
        double balance = UserInfoManager.getInstance().getBalance();
        balanceText.setText(getString(R.string.to_wd_x_rmb, String.valueOf(balance)));
        // Progress is balance / 100, e.g. a balance of 12.3 gives 0.123.
        progressView.setCurrentPercent((float) (balance / 100.0));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // config stays null until a non-empty config list arrives; until then a click only reaches
        // analytics.
        if (config == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        //余额不足
        double needAmount = DeviceUtils.toDouble(config.getIncome());
        if (UserInfoManager.getInstance().getBalance() < needAmount) {
            ToastUtils.showToast("红包余额不足");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerImage.setImageResource(R.drawable.to_img_wd2_money_banner_hongbao);
        fakeSuccessText.setText(getString(R.string.to_wd2_fake_success, 123));

        titleText.setText(R.string.to_wd2_red_packet_title);
        typeText.setText(R.string.to_wd2_red_packet);
        withdrawButton.setText(R.string.to_wd2_exchange_now);
    }

    @Override
    protected void onInitData() {
        String nickName = UserInfoManager.getInstance().getSysUserId();
        RemoteApi.getWithdrawConfigList(UserInfoManager.getInstance().getToken(), nickName, 6, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String message) {
                // getString needs an attached fragment, so a response that arrives after
                // detachment is dropped.
                if (getActivity() == null) {
                    return;
                }
                WithdrawConfigList list = WithdrawConfigList.parse(message);
                if (list != null && list.withdrawConfigs != null && !list.withdrawConfigs.isEmpty()) {
                    // The first returned config drives both amount labels and later click checks;
                    // with no configs both labels fall back to 100 and config keeps its previous
                    // value.
                    config = list.withdrawConfigs.get(0);
                    String text = getString(R.string.to_wd_x_rmb, config.getIncome());
                    amountText.setText(text);
                    amount2Text.setText(text);
                } else {
                    String text = getString(R.string.to_wd_x_rmb, "100");
                    amountText.setText(text);
                    amount2Text.setText(text);
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }
}
