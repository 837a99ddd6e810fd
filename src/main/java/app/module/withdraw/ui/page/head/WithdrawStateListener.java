/*
 * Fragment that draws the withdraw page header: back button, title, coin balance with its
 * converted value, and a "more" popup menu. onViewCreated wires the views, fills the coin texts
 * and calls refreshCoinsDisplay. It then registers a local receiver for "action_wd_apply_success"
 * that calls refreshCoinsDisplay again; onDestroy unregisters it. A single onClick serves both the
 * header buttons and the popup items, telling them apart by view id. When MachineUtils reports the
 * machine as bound, three extra popup items appear, and six quick taps on the title open
 * DebugActivity.
 */
package app.module.withdraw.ui.page.head;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.TitleBarHelper;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.tosdk.R;
import com.to.tosdk.statement.AppStatementHelper;
import com.to.withdraw.dialog.RewardCoinsDialog;

import java.math.BigDecimal;
import java.util.List;

import app.ad.interfaces.AppConfigManager;
import app.user.UserInfoManager;
import app.web.WebViewActivity;
import sdk.core.withdraw.WithdrawManager;
import sdk.core.withdraw.debug.DebugActivity;
import app.withdraw.ui2.FeedbackActivity;
import app.withdraw.ui2.LoginActivity;
import app.withdraw.ui2.RecordListActivity;
import app.withdraw.ui2.TrackedFragment;
import app.sdk.withdraw.ui.page.checkin.WithdrawFragment;
import app.util.numeric.DecimalUtils;

/**
 * Passes itself as the click listener to the back button, the more button and every enabled popup
 * item, so all of these reach the one onClick below.
 */
public class WithdrawStateListener extends TrackedFragment implements View.OnClickListener {
    private TextView titleView;
    /**
     * Built lazily on the first tap of the more button and reused after that; dismissPopup relies
     * on it staying null until then.
     */
    private PopupWindow popupWindow;
    private ImageView moreButton;
    private TextView aboutText;
    private TextView coinsCountView;
    /**
     * Kept in a field so that onDestroy, and any later onViewCreated, can unregister the same
     * instance that was registered.
     */
    private BroadcastReceiver receiver;
    /**
     * clickCount and lastClickTime persist between title taps and hold the state of the six-tap
     * gesture.
     */
    private int clickCount;
    private long lastClickTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_head, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // The receiver is only unregistered here if the fragment still has an activity when it
            // is destroyed.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.iv_back).setOnClickListener(this);

        View titleLayout = view.findViewById(R.id.fl_title);
        TitleBarHelper.applyPadding(view.getContext(), titleLayout);
        titleView = view.findViewById(R.id.tv_title);
        moreButton = view.findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);

        TextView mineCoinsView = view.findViewById(R.id.tv_mine_coins);
        String coinText = WithdrawManager.getCoinText();
        mineCoinsView.setText(getString(R.string.to_wd_mine_coins, coinText));
        coinsCountView = view.findViewById(R.id.tv_mine_coins_count);
        Drawable coinDrawable = WithdrawManager.getCoinDrawable();
        if (coinDrawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // first; here the icon is a 20dp square on the left of the count.
            coinDrawable.setBounds(0, 0, ScreenUtils.dp2px(20.0F), ScreenUtils.dp2px(20.0F));
            coinsCountView.setCompoundDrawables(coinDrawable, null, null, null);
        }
        ((TextView) view.findViewById(R.id.tv_exchange)).setText(getString(R.string.to_wd_coins_to_rmb_tips, String.format("%.0f", WithdrawManager.coinRate), coinText));

        aboutText = view.findViewById(R.id.tv_mine_coins_about);
        // Called once directly, so the balance is correct before any broadcast arrives.
        refreshCoinsDisplay();

        // If the view is created again while the fragment instance survives, the old receiver is
        // dropped first, so only one refresh listener stays registered.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshCoinsDisplay();
            }
        };
        // The intent filter goes through LocalBroadcastManager, so only broadcasts sent in this
        // app's process trigger the refresh.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("action_wd_apply_success"));
        setupTitleClick();
    }

    private void setupTitleClick() {
        // The binding is checked only when the view is set up; if the machine is not bound, the
        // title gets no click listener at all.
        if (MachineUtils.isMachineBound(getContext())) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    // Each tap is compared with the tap before it. With taps at 0, 300, 600, 900,
                    // 1200 and 1500 ms, the count runs from 1 to 6 and the debug screen opens on
                    // the sixth tap. A seventh quick tap makes the count 7, so the screen does not
                    // open again until a pause of 500 ms or more resets the count.
                    if (currentTime - lastClickTime < 500) { // 500ms 内连击
                        clickCount++;
                    } else {
                        clickCount = 1; // 重置计数
                    }
                    lastClickTime = currentTime;

                    if (clickCount == 6) { // 连续点击6次
                        DebugActivity.start(requireActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            closeFragment();
        } else if (id == R.id.tv_detail) {
            // The record list needs a user profile; without one, a login prompt is shown instead.
            if (UserInfoManager.getInstance().hasProfile()) {
                RecordListActivity.start(getActivity());
            } else {
                ToastUtils.showToastResId(R.string.to_wd_toast_login);
                LoginActivity.start(getActivity());
            }
            dismissPopup();
            // The event is reported whether or not a profile exists. Because the callback is null,
            // the result is ignored.
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000004")
                    .build();
            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);
        } else if (id == R.id.iv_more) {
            // Unlike the popup items, this button does not dismiss the popup; it shows the popup
            // again at the same anchor.
            showMorePopup();
        } else if (id == R.id.tv_feedback) {
            FeedbackActivity.start(getActivity());
            dismissPopup();
        } else if (id == R.id.tv_user_agreement) {
            openWebPage(AppStatementHelper.getUserAgreementUrl(), getString(R.string.to_wd_user_agreement));
            dismissPopup();
        } else if (id == R.id.tv_privacy_policy) {
            openWebPage(AppStatementHelper.getPrivacyPolicyUrl(), getString(R.string.to_wd_privacy_policy));
            dismissPopup();
        } else if (id == R.id.tv_unbind_user) {
            unbindUser();
            dismissPopup();
        } else if (id == R.id.tv_update_check_in) {
            updateCheckIn();
            dismissPopup();
        } else if (id == R.id.tv_reward_coins) {
            RewardCoinsDialog.showDialog(getFragmentManager());
            dismissPopup();
        }
        // Runs for every click, including ids that match no branch above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // Shows the coin balance converted by the exchange rate, truncated to two decimals
    public void refreshCoinsDisplay() {
        // The receiver can fire after the fragment is detached, or before the views are bound, so
        // refreshing is skipped in those cases.
        if (!isAdded() || coinsCountView == null || aboutText == null) {
            return;
        }

        float points = UserInfoManager.getInstance().getPoints();
        float rate = WithdrawManager.coinRate;
        // Equivalent to points * rate / COIN_RATE. For example, if COIN_RATE were 100 and rate 50,
        // then 12345 points would give 6172.5.
        float value = points / (WithdrawManager.COIN_RATE / rate);
        // Going through Float.toString keeps BigDecimal from picking up binary float noise, and
        // ROUND_DOWN cuts 6172.567 to 6172.56. A whole-number format is used only when rate equals
        // COIN_RATE exactly.
        coinsCountView.setText(String.format((WithdrawManager.COIN_RATE - rate) == 0.0F ? "%.0f" : "%.2f", new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_DOWN).floatValue()));
        float rmb = UserInfoManager.getInstance().getPoints();
        // The points are cast to int before formatting, which drops any fractional part.
        aboutText.setText(getString(R.string.to_wd_about_rmb, DecimalUtils.formatPercent((int) rmb, 10000)));
    }

    private void showMorePopup() {
        // The set of visible items is fixed when the popup is first built. Later changes to the
        // config or the binding are not shown until the fragment is recreated.
        if (popupWindow == null) {
            View popContentView = LayoutInflater.from(getContext()).inflate(R.layout.to_layout_more, null);
            popContentView.findViewById(R.id.tv_detail).setOnClickListener(this);
            popContentView.findViewById(R.id.tv_feedback).setOnClickListener(this);
            // The agreement and privacy items are enabled only when the config is loaded and the
            // matching URL is non-empty; otherwise they keep their state from the layout and get
            // no listener.
            if (AppConfigManager.config != null) {
                if (!TextUtils.isEmpty(AppStatementHelper.getUserAgreementUrl())) {
                    TextView userAgreement = popContentView.findViewById(R.id.tv_user_agreement);
                    userAgreement.setVisibility(View.VISIBLE);
                    userAgreement.setOnClickListener(this);
                }
                if (!TextUtils.isEmpty(AppStatementHelper.getPrivacyPolicyUrl())) {
                    TextView privacyPolicy = popContentView.findViewById(R.id.tv_privacy_policy);
                    privacyPolicy.setVisibility(View.VISIBLE);
                    privacyPolicy.setOnClickListener(this);
                }
            }
            // These three debug-style items share the same binding check as the title tap gesture.
            if (MachineUtils.isMachineBound(getContext())) {
                TextView unbindUser = popContentView.findViewById(R.id.tv_unbind_user);
                unbindUser.setVisibility(View.VISIBLE);
                unbindUser.setOnClickListener(this);
                TextView updateCheckIn = popContentView.findViewById(R.id.tv_update_check_in);
                updateCheckIn.setVisibility(View.VISIBLE);
                updateCheckIn.setOnClickListener(this);
                TextView rewardCoins = popContentView.findViewById(R.id.tv_reward_coins);
                rewardCoins.setVisibility(View.VISIBLE);
                rewardCoins.setOnClickListener(this);
            }

            popupWindow = new PopupWindow(popContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With outside touch enabled, tapping anywhere outside the popup dismisses it.
            popupWindow.setOutsideTouchable(true);
            // setElevation exists only from API 21, so older devices show the popup without a
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow.setElevation(18.0F);
            }
        }
        // If dp2px(100) gives 300 px and the button is 48 px wide, offsetX is -252. A 300 px wide
        // popup then ends flush with the button's right edge. The vertical offset of minus the
        // button height lifts the popup so it covers the button.
        int offsetX = -ScreenUtils.dp2px(100.0F) + moreButton.getWidth();
        popupWindow.showAsDropDown(moreButton, offsetX, -moreButton.getHeight());
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void unbindUser() {
        // The outcome is only shown as a toast; nothing in this fragment changes on success.
        RemoteApi.doDelBindUser(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int retCode, String entity) {
                ToastUtils.showToast("解绑用户成功!");
            }

            @Override
            public void onFailure(int retCode, String errorMsg) {
                ToastUtils.showToast("解绑用户失败 ：" + errorMsg);
            }
        });
    }

    private void updateCheckIn() {
        RemoteApi.doUpdateCheckIn(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int retCode, String entity) {
                ToastUtils.showToast("更新签到成功!");
                // The callback can arrive after the fragment has left its activity, so the
                // activity is checked before it is used.
                if (getActivity() != null) {
                    List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                    // Only fragments held directly by the activity's manager are searched; a
                    // WithdrawFragment nested as a child fragment would not be reloaded.
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof WithdrawFragment) {
                            ((WithdrawFragment) fragment).loadCheckInStatus();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int retCode, String errorMsg) {
                ToastUtils.showToast("更新签到失败 ：" + errorMsg);
            }
        });
    }

    private void closeFragment() {
        if (getActivity() != null) {
            // Finishes the whole host activity rather than popping this fragment.
            getActivity().finish();
        }
    }

    private void openWebPage(String url, String title) {
        WebViewActivity.launch(getActivity(), url, title, true);
    }

}
