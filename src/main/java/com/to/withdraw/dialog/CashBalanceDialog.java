/*
 * Shows a full-screen-height dialog with the user's balance, which is the ratio stored in
 * UserInfoManager formatted to two decimals, plus how much more is needed to reach 100. It also
 * shows a rotating list of tips taken from the withdraw config or from three built-in strings.
 * Clicks are routed through one onClick: tapping the background or close icon dismisses, the
 * wallet link opens the withdraw page and then dismisses, and the withdraw button only shows a
 * toast. Analytics events are reported through RemoteApi.doDotAction when the dialog is created
 * and on the withdraw and close taps.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.tosdk.R;
import com.to.withdraw.widget.CarouselView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import new_.double_.if_.double_.ConfigManager;
import sdk.core.base.dialog.BaseDialog;
import app.user.UserInfoManager;
import sdk.core.withdraw.WithdrawManager;
import app.ui.widgets.CarouselAdapter;

public class CashBalanceDialog extends BaseDialog implements View.OnClickListener {
    public CashBalanceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_cash_balance;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }


    @Override
    protected int getHeight() {
        // Height is the full screen height and width is MATCH_PARENT, so the dialog covers the
        // screen and rl_root acts as a tappable backdrop.
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // rl_root is the outer backdrop, so a tap outside the card closes the dialog without
        // reporting an event.
        if (id == R.id.rl_root) {
            dismiss();
        } else if (id == R.id.btn_wd_now) {
            // This button shows a toast resource and reports an event; it does not start a
            // withdrawal itself.
            ToastUtils.showToastResId(R.string.to_wd_cash_reach_100);
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000025")
                    .build();
            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);

        } else if (id == R.id.iv_close) {
            dismiss();
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000026")
                    .build();
            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);

        } else if (id == R.id.tv_go_wallet) {
            // The withdraw page is opened before dismiss so that getActivity() is still used while
            // the dialog is showing.
            WithdrawManager.getInstance().showWithdrawPageSimple(getActivity(), WithdrawManager.listener);
            dismiss();
        }
        // This runs for every click, including ids that match no branch such as iv_bg.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView tvBalance = findViewById(R.id.tv_balance);
        float ratio = UserInfoManager.getInstance().getRatio();
        // Locale.US keeps a dot as the decimal separator on any device locale; for example, a
        // ratio of 37.5 is shown as "37.50".
        tvBalance.setText(getContext().getString(R.string.to_wd_balance, String.format(Locale.US, "%.2f", ratio)));

        TextView tvEarnMoreAvailable = findViewById(R.id.tv_earn_more_available);
        // Example: a ratio of 37.5 shows a remaining amount of "62.50". At 100 or more, INVISIBLE
        // hides the line but keeps its space, so the layout does not shift.
        if (ratio < 100) {
            tvEarnMoreAvailable.setText(getContext().getString(R.string.to_wd_earn_more_available, String.format(Locale.US, "%.2f", 100 - ratio)));
        } else {
            tvEarnMoreAvailable.setVisibility(View.INVISIBLE);
        }
        CarouselView carouselView = findViewById(R.id.carousel_view);
        List<String> datas = null;
        // If the config is null or the carousel text is empty, the three built-in tips are used
        // instead.
        String carouselTips = ConfigManager.getWithdrawConfig() != null ? ConfigManager.getWithdrawConfig().cashRewardCarouselText : null;
        if (TextUtils.isEmpty(carouselTips)) {
            datas = new ArrayList<>();
            datas.add(getContext().getString(R.string.to_wd_tips_1));
            datas.add(getContext().getString(R.string.to_wd_tips_2));
            datas.add(getContext().getString(R.string.to_wd_tips_3));
        } else {
            // split takes a regex, so the pipe is escaped. "a|b|c" gives three tips, trailing
            // empty pieces are dropped, and "a||b" keeps an empty middle tip. Arrays.asList
            // returns a fixed-size list.
            datas = Arrays.asList(carouselTips.split("\\|"));
        }

        carouselView.setAdapter(new CarouselAdapter(datas));
        carouselView.startFlipping();

        findViewById(R.id.rl_root).setOnClickListener(this);
        // iv_bg gets the listener only so taps on the card are consumed and do not fall through to
        // rl_root, which would dismiss the dialog.
        findViewById(R.id.iv_bg).setOnClickListener(this);
        findViewById(R.id.btn_wd_now).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_go_wallet).setOnClickListener(this);

        // The show event is reported once per creation, after all the views are bound.
        EventParams eventParams = new EventParams.Builder()
                .setEventId("1000000020")
                .build();
        RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);
    }

    /**
     * 打开余额提现弹窗
     */
    public static void showCashBalance(Activity activity) {
        new CashBalanceDialog(activity).show();
    }
}
