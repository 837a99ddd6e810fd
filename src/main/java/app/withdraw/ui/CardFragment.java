/*
 * Phone-card withdrawal screen built on WithdrawHeadFragment: it fills the inherited views with
 * card-specific banner, titles and button text plus the user's price balance, requests withdrawal
 * configs with category argument 5, and keeps the first one in the inherited config field. onClick
 * then compares that config's income with the same price balance, so its check only takes effect
 * after a successful request has set config.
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

public class CardFragment extends WithdrawHeadFragment {

    @Override
    public void setupViews() {
        // Progress is the balance as a fraction of 100, e.g. a price of 35.5 gives 0.355; balances
        // above 100 give values over 1.
        double balance = UserInfoManager.getInstance().getPrice();
        balanceText.setText(getString(R.string.to_wd_x_rmb, String.valueOf(balance)));
        progressView.setCurrentPercent((float) (balance / 100.0));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Before the config request succeeds there is nothing to compare against, so the click is
        // only reported to analytics.
        if (config == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        //余额不足
        double needAmount = DeviceUtils.toDouble(config.getIncome());
        if (UserInfoManager.getInstance().getPrice() < needAmount) {
            ToastUtils.showToast("话费余额不足");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerImage.setImageResource(R.drawable.to_img_wd2_money_banner_phonecard);
        fakeSuccessText.setText(getString(R.string.to_wd2_fake_success, 535));
        titleText.setText(R.string.to_wd2_card_title);
        typeText.setText(R.string.to_wd2_card);
        withdrawButton.setText(R.string.to_wd2_get_card);
    }

    @Override
    protected void onInitData() {
        String nickName = UserInfoManager.getInstance().getSysUserId();
        RemoteApi.getWithdrawConfigList(UserInfoManager.getInstance().getToken(), nickName, 5, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String message) {
                // The response can arrive after the fragment has left its activity, when getString
                // would throw, so it returns early.
                if (getActivity() == null) {
                    return;
                }
                WithdrawConfigList list = WithdrawConfigList.parse(message);
                if (list != null && list.withdrawConfigs != null && !list.withdrawConfigs.isEmpty()) {
                    // Only the first config is used; an empty or unparsable response leaves config
                    // as it was and labels both amount views with 100.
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
