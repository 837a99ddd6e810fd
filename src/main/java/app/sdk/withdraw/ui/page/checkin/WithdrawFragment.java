/*
 * Shows a withdrawal page with two tier grids: redeemable coin tiers, and check-in tiers that
 * unlock with consecutive check-in days. onViewCreated binds both adapters to the shared coinsList
 * and checkInList, then starts three remote loads. Each load refills its list in place and
 * re-renders. Eligibility overrides judge the selected tier by user level, points, active days and
 * check-in days. Missing level or activity data is treated leniently in some checks and deferred
 * to the base class in others. A successful apply deducts points locally, refreshes check-in
 * status, notifies listeners and opens the result page.
 */
package app.sdk.withdraw.ui.page.checkin;

import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import new_.double_.base.ActivityStack;
import app.user.UserInfoManager;
import sdk.core.withdraw.WithdrawCallback;
import sdk.core.withdraw.WithdrawManager;
import app.withdraw.ui2.WithdrawApplyDoneActivity;
import app.withdraw2.WithdrawWidgetManager;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ImageLoader;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.ActivePlan;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.CommonViewHolder;
import com.to.base.ui.widget.adapter.FilterClickAdapter;
import com.to.tosdk.R;
import com.to.withdraw.dialog.ErrorMsgDialog;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WithdrawFragment extends app.withdraw.ui3.WithdrawFragment {

    /**
     * Set while the login broadcast listener is registered. It is unregistered before any new
     * registration and again in onDestroy.
     */
    private BroadcastReceiver loginReceiver;

    /**
     * 记录第一个等级未达标和第一个活跃天数未达标的档位
     */
    private void selectPendingBeans(){
        // Only assigns while levelBean or conditionBean is still null, so the first unmet tier in
        // list order wins. The caller resets both fields first through onDataReset.
        for (WithdrawConfigBean bean : coinsList) {
            if (bean.getConditionType() == 1) {
                // isUserLevelReached treats an unknown level as reached, so a tier is recorded
                // only when the level is known to be too low.
                if (!isUserLevelReached(bean) && levelBean == null) {
                    levelBean = bean;
                }
            } else if (bean.getConditionType() == 2) {
                // isCtActive treats missing activity data as active, so no condition tier is
                // recorded until activeDaysInfo is loaded.
                if (!isCtActive(bean) && conditionBean == null) {
                    conditionBean = bean;
                }
            }
        }
    }


    private void hideCheckInViews() {
        // Callbacks can arrive after the view is destroyed, so nothing is hidden without a view.
        View v = getView();
        if (v == null) {
            return;
        }
        // The layout transition is detached while views are hidden so the changes happen without
        // animation. It is put back afterwards.
        LayoutTransition transition = contentLayout.getLayoutTransition();
        contentLayout.setLayoutTransition(null);
        (v.findViewById(R.id.tv_wd_check_in)).setVisibility(View.GONE);
        (v.findViewById(R.id.iv_calendar_bg)).setVisibility(View.GONE);
        checkInDaysText.setVisibility(View.GONE);
        checkInButton.setVisibility(View.GONE);
        checkInStatusText.setVisibility(View.GONE);
        checkInGoalText.setVisibility(View.GONE);
        checkInRecyclerView.setVisibility(View.GONE);
        // With the check-in block gone, the condition description is anchored below the coin grid
        // instead.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) conditionDescLayout.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, R.id.rv_coins);
        conditionDescLayout.setLayoutParams(lp);
        contentLayout.setLayoutTransition(transition);
    }


    /**
     * 注册登录回调监听
     */
    private void registerLoginReceiver() {
        // Clears any earlier receiver so repeated calls never leave two listeners registered.
        unregisterLoginReceiver();
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A login broadcast reloads the coin tiers, whose availability depends on the user
                // returned by UserInfoManager.
                loadCoinList();
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                loginReceiver, new IntentFilter("action_wx_login"));
    }


    private void updateCheckInUi() {
        // Without cached user info or its check-in record, the check-in block keeps whatever it
        // last showed.
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getPayUserRedpacketInfoBo() == null) {
            return;
        }
        CheckinInfo checkinInfo = userInfo.getPayUserRedpacketInfoBo();
        boolean signed = (checkinInfo.getIsTodayChekcin() == 1);
        int checkedDays = checkinInfo.getContinuousChekcinDays();
        checkInDaysText.setText(String.valueOf(checkedDays));
        checkInStatusText.setText(signed ? getString(R.string.to_wd_already_check_in_days, checkedDays) :
                getString(R.string.to_wd_today_not_check_in));
        checkInStatusText.setTextColor(signed ? 0xFF333333 : 0xFFFF7819);
        checkInButton.setBackgroundResource(signed ? R.drawable.to_btn_wd_check_already : R.drawable.to_btn_wd_check_now);
        // The fragment handles clicks on the button only while today is unchecked. Once signed,
        // clicks are ignored.
        checkInButton.setOnClickListener(signed ? null : this);
        // The tag marks that the not-checked-in event was already reported. The event is sent at
        // most once per button, however often the UI refreshes.
        if (!signed && checkInButton.getTag() == null) {
            checkInButton.setTag(1);
            EventParams params = new EventParams.Builder()
                    .setEventId("1000000035")
                    .build();
            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);
        }
        // The goal text needs the two lowest check-in tiers. checkInList is sorted ascending by
        // withdrawDay in loadWithdrawConfigs, so indices 0 and 1 are those tiers.
        if (checkInList == null || checkInList.size() < 2) {
            return;
        }
        WithdrawConfigBean smallest = checkInList.get(0);
        WithdrawConfigBean secondSmallest = checkInList.get(1);
        if (smallest == null || secondSmallest == null) {
            return;
        }
        int curPoints = UserInfoManager.getInstance().getPoints();
        String coinName = WithdrawManager.getCoinText();
        String text;
        // Example: tiers at 3 and 7 days with 1 day checked gives goal_1 with 2 and 6 days
        // remaining. At 5 days the middle branch applies and compares points with the first tier's
        // gold. At 7 or more only the points remain to compare.
        if (checkedDays < smallest.getWithdrawDay()) {
            text = getString(R.string.to_wd_check_in_goal_1,
                    smallest.getWithdrawDay() - checkedDays, smallest.getIncome(),
                    secondSmallest.getWithdrawDay() - checkedDays, secondSmallest.getIncome());
        } else if (checkedDays >= smallest.getWithdrawDay() && checkedDays < secondSmallest.getWithdrawDay()) {
            // Gold is parsed to int by DeviceUtils.toInt before comparing with the current points.
            if (curPoints >= DeviceUtils.toInt(smallest.getGold())) {
                text = getString(R.string.to_wd_check_in_goal_2, smallest.getIncome(),
                        secondSmallest.getWithdrawDay() - checkedDays, secondSmallest.getIncome());
            } else {
                text = getString(R.string.to_wd_check_in_goal_3,
                        DeviceUtils.toInt(smallest.getGold()) - curPoints, smallest.getIncome(),
                        secondSmallest.getWithdrawDay() - checkedDays, secondSmallest.getIncome(), coinName);
            }
        } else {
            // Past both day thresholds: short of the first tier's gold shows the shortfall. Enough
            // for the first but not the second shows the first income. Otherwise it shows the
            // second income.
            if (curPoints < DeviceUtils.toInt(smallest.getGold())) {
                text = getString(R.string.to_wd_check_in_goal_5,
                        DeviceUtils.toInt(smallest.getGold()) - curPoints, smallest.getIncome(), coinName);
            } else if (curPoints >= DeviceUtils.toInt(smallest.getGold())
                    && curPoints < DeviceUtils.toInt(secondSmallest.getGold())) {
                text = getString(R.string.to_wd_check_in_goal_4, smallest.getIncome());
            } else {
                text = getString(R.string.to_wd_check_in_goal_4, secondSmallest.getIncome());
            }
        }
        checkInGoalText.setText(text);
    }


    private void unregisterLoginReceiver() {
        // Skips when nothing was registered or the fragment is detached and has no context.
        if (loginReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
        }
    }


    private void showRewardGuide() {
        // Asks for a home-screen widget only when its scene 2 is enabled.
        if (WithdrawWidgetManager.getInstance().isScene2Enabled()) {
            WithdrawWidgetManager.getInstance().requestAddWidget(
                    requireContext(), WithdrawWidgetManager.SCENE_2);
        }
    }


    /**
     * Empty hook run after check-in data reloads and after a successful withdrawal. It is
     * overridable.
     */
    public void onCheckInLoaded() {
    }


    public void loadCheckInStatus() {
        RemoteApi.getSysUserInfo(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String dataJson) {
                // The cached user info is replaced only when the response parses. A failed parse
                // still reaches updateCheckInUi with the old data.
                UserInfo userInfo = UserInfo.parse(dataJson);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                onCheckInLoaded();
                // onCheckInLoaded runs even when the fragment has left its activity. Only the UI
                // update is skipped then.
                if (getActivity() == null) {
                    return;
                }
                updateCheckInUi();
            }

            // Failures are ignored, so the check-in block keeps its last state.
            @Override
            public void onFailure(int code, String errorMsg) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown so a late login broadcast cannot reload into a
        // destroyed fragment.
        unregisterLoginReceiver();
    }

	@Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Adapters hold the shared lists directly. The load callbacks clear and refill those same
        // lists, then call notifyDataSetChanged.
        coinsAdapter = new ApplyListAdapter(getContext(), R.layout.to_recycler_item_withdraw_coins, coinsList);
        coinsAdapter.setOnItemClickListener(coinListener);
        // Nested scrolling is off so both grids scroll with the surrounding page instead of on
        // their own.
        coinsRecyclerView.setNestedScrollingEnabled(false);
        coinsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        coinsRecyclerView.setAdapter(coinsAdapter);

        checkInAdapter = new CoinListAdapter(getContext(), R.layout.to_recycler_item_withdraw_coins, checkInList);
        checkInAdapter.setOnItemClickListener(checkInListener);
        checkInRecyclerView.setNestedScrollingEnabled(false);
        checkInRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        checkInRecyclerView.setAdapter(checkInAdapter);

        // The first render uses cached user info. It runs again once the check-in tiers arrive.
        updateCheckInUi();
        // Adapters are created before these loads because the load callbacks check them.
        // loadWithdrawConfigs hides the check-in block if checkInAdapter is missing.
        loadCoinList();
        loadWithdrawConfigs();
        registerLoginReceiver();
        showRewardGuide();
    }

    public void loadWithdrawConfigs() {
        // The system user id is what gets passed, despite the variable name.
        String nickname = UserInfoManager.getInstance().getSysUserId();
        RemoteApi.listPayWithdrawConfigList(UserInfoManager.getInstance().getToken(), nickname, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String dataJson) {
                if (getActivity() == null) {
                    return;
                }
                WithdrawConfigList withdrawConfigList = WithdrawConfigList.parse(dataJson);
                // Any missing piece, like a failed request, hides the whole check-in block instead
                // of showing an empty grid.
                if (withdrawConfigList == null ||
                        withdrawConfigList.withdrawConfigs == null ||
                        checkInAdapter == null) {
                    hideCheckInViews();
                    return;
                }
                checkInList.clear();
                checkInList.addAll(withdrawConfigList.withdrawConfigs);
                // Ascending withdrawDay order, e.g. days 7, 3, 15 become 3, 7, 15. updateCheckInUi
                // relies on this order.
                Collections.sort(checkInList, new Comparator<WithdrawConfigBean>() {
                    @Override
                    public int compare(WithdrawConfigBean o1, WithdrawConfigBean o2) {
                        return o1.getWithdrawDay() - o2.getWithdrawDay();
                    }
                });
                checkInAdapter.notifyDataSetChanged();
                updateCheckInUi();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                hideCheckInViews();
            }
        });
    }

    public void loadCoinList() {
        String sysUserId = UserInfoManager.getInstance().getUserInfo() != null ?
                UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        RemoteApi.getWithdrawConfig(
                UserInfoManager.getInstance().getToken(), sysUserId,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int code, String dataJson) {
                        // A bad response or a detached fragment leaves the current coin list
                        // untouched.
                        WithdrawConfigList withdrawConfigList = WithdrawConfigList.parse(dataJson);
                        if (withdrawConfigList == null || withdrawConfigList.withdrawConfigs == null ||
                                coinsAdapter == null || getContext() == null) {
                            return;
                        }
                        coinsList.clear();
                        coinsList.addAll(withdrawConfigList.withdrawConfigs);
                        coinsAdapter.notifyDataSetChanged();
                        // Resets levelBean and conditionBean before selectPendingBeans so they are
                        // recomputed from the new list and not kept from the old one.
                        onDataReset();
                        selectPendingBeans();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                    }
                }
        );
    }


    @Override
    protected boolean isLevelAllowed() {
        WithdrawConfigBean bean = getSelectedBean();
        // Only condition type 1 tiers depend on user level. All others pass.
        if (1 != bean.getConditionType()) {
            return true;
        }
        // WithdrawManager.requestCode is read as the user level. A negative value defers to the
        // base class rule.
        int userLevel = WithdrawManager.requestCode;
        if (userLevel < 0) {
            return super.isLevelAllowed();
        }
        return userLevel >= bean.getUserLevel();
    }


    @Override
    protected boolean isPrerequisiteMet() {
        WithdrawConfigBean bean = getSelectedBean();
        // Passes when points are at least the tier's gold parsed as int. Example: gold "500" with
        // 480 points fails.
        int needMoney = DeviceUtils.toInt(bean.getGold());
        return UserInfoManager.getInstance().getPoints() >= needMoney;
    }

    @Override
    protected boolean isActiveDaysReached() {
        WithdrawConfigBean bean = getSelectedBean();
        // Only condition type 2 tiers are checked. It falls back to the base class only when no
        // activeStatus is loaded.
        if (2 != bean.getConditionType()) {
            return true;
        }
        // Read once into a local so the null check and the use see the same plan.
        ActivePlan plan = activeDaysInfo;
        if (plan != null) {
            return plan.getActiveDayCount() >= bean.getCtActiveDay();
        }
        return super.isActiveDaysReached();
    }


    @Override
    protected boolean isWithdrawTimeReached() {
        final WithdrawConfigBean bean = getSelectedBean();
        // For type 3 tiers, withdrawDay is compared against the continuous check-in days.
        if (3 == bean.getTypeValue()) {
            // This check can only refuse a withdrawal. When enough days are reached, the base
            // class still decides.
            if (UserInfoManager.getInstance().getCheckInDays() < bean.getWithdrawDay()) {
                return false;
            }
        }
        return super.isWithdrawTimeReached();
    }


    /**
     * Lenient form used by selectPendingBeans: missing activity data counts as active.
     */
    private boolean isCtActive(WithdrawConfigBean bean) {
        ActivePlan plan = activeDaysInfo;
        return plan == null || plan.getActiveDayCount() >= bean.getCtActiveDay();
    }


    /**
     * Lenient form used by selectPendingBeans: a negative level, meaning unknown, counts as
     * reached. isLevelAllowed instead defers to the base class in that case.
     */
    private boolean isUserLevelReached(WithdrawConfigBean bean) {
        int userLevel = WithdrawManager.requestCode;
        return userLevel < 0 || userLevel >= bean.getUserLevel();
    }


    @Override
    protected void onWithdrawDone() {
        // The tier and its gold are captured before the request so the callbacks use the tier that
        // was applied for, even if the selection changes meanwhile.
        final WithdrawConfigBean bean = getSelectedBean();
        final int money = DeviceUtils.toInt(bean.getGold());
        int level = WithdrawManager.requestCode;
        RemoteApi.doWithdrawApply(UserInfoManager.getInstance().getToken(),
                bean.getGold(), bean.getId(), bean.getIncome(),
                UserInfoManager.getInstance().getUserInfo().getSysUserId(),
                UserInfoManager.getInstance().getUserInfo().getWechatOpenId(), level,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int code, String dataJson) {
                        // Points are lowered locally by the tier's gold right away.
                        // loadCheckInStatus then refreshes the user info from the server.
                        UserInfoManager.getInstance().setPoints(
                                UserInfoManager.getInstance().getPoints() - money);
                        onCheckInLoaded();
                        loadCheckInStatus();
                        // Other screens learn of the successful application through a local
                        // broadcast sent via the application context, so it works even if this
                        // fragment is detached.
                        LocalBroadcastManager.getInstance(ActivityStack.getApplication()
                                ).sendBroadcast(new Intent("action_wd_apply_success"));
                        // New-user tiers are removed after use. The selection is cleared so
                        // selectedCoinIndex does not point at a shifted item.
                        if (bean.getIsNewUser() == 1){
                            coinsList.remove(bean);
                            coinsAdapter.notifyDataSetChanged();
                            selectedCoinIndex = -1;
                        }
                        WithdrawCallback listener = WithdrawManager.listener;
                        if (listener != null) {
                            // The listener receives the cash income as a float and the gold spent
                            // as an int.
                            listener.onWithdrawSuccess(
                                    DeviceUtils.toFloat(bean.getIncome()), money);
                        }
                        WithdrawApplyResult result = WithdrawApplyResult.fromJson(dataJson);
                        // The result page opens only if the response parses and the fragment is
                        // still attached.
                        if (getActivity() != null && result != null) {
                            WithdrawApplyDoneActivity.launch(getActivity(), result);
                        }
                        WithdrawWidgetManager.getInstance().fetchWithdrawInfo();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // Every failure is reported to the listener before it is handled by code.
                        WithdrawCallback listener = WithdrawManager.listener;
                        if (listener != null) {
                            listener.onError(errorMsg);
                        }
                        // Error code 10010033 leaves the withdrawal flow: an exit broadcast, the
                        // listener's exit callback, a toast and an event report. Every other code
                        // shows the error dialog for this tier.
                        if (10010033 == code) {
                            if (getActivity() != null) {
                                LocalBroadcastManager.getInstance(getActivity()
                                ).sendBroadcast(new Intent("action_wd_exit"));
                            }
                            WithdrawCallback l = WithdrawManager.listener;
                            if (l != null) {
                                l.onWithdrawExit();
                            }
                            ToastUtils.showToast(errorMsg);
                            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(),
                                    (new EventParams.Builder())
                                            .setEventId("1000000045")
                                            .build(), null);
                        } else {
                            ErrorMsgDialog.show(getFragmentManager(), code, errorMsg, bean);
                        }
                    }
                });
    }


    @Override
    protected void onDataReset() {
        // Both must be null for selectPendingBeans to pick new tiers, since it only fills empty
        // fields.
        levelBean = null;
        conditionBean = null;
    }


    /**
     * Coin-tier grid adapter. Clicks pass through canClick before the item listener runs.
     */
    class ApplyListAdapter extends FilterClickAdapter<WithdrawConfigBean> {
        public ApplyListAdapter(Context context, int layoutId, List<WithdrawConfigBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public boolean canClick(int position, WithdrawConfigBean bean) {
            // Refuses a click and shows a toast when the tier limits applications and none remain.
            // Example: rest count 0 blocks, 1 allows.
            if (bean.isUserApplyTypeLimit() && bean.getUserApplyRestCount() <= 0) {
                ToastUtils.showToast(getString(R.string.to_withdraw_rest_count_today_use_up_tips));
                return false;
            } else {
                return true;
            }
        }


        @Override
        public void onBindItem(CommonViewHolder holder, WithdrawConfigBean bean, int position) {
            final boolean isNewUser = bean.getIsNewUser() == 1;
            int limits = bean.getLeftCount();
            boolean isChosen = selectedCoinIndex == position;
            boolean isMoneyEnough = UserInfoManager.getInstance().getPoints() >= DeviceUtils.toInt(bean.getGold());
            // The limit label shows only for a new-user tier when a profile exists, the left count
            // is not negative and points cover the gold.
            final boolean canWithdraw = UserInfoManager.getInstance().hasProfile() && isNewUser && limits >= 0 && isMoneyEnough;


            TextView TvRestCount = holder.getView(R.id.tv_rest_count);
            boolean isRestCountZero = false;
            if (bean.isUserApplyTypeLimit()) {
                int restCount = bean.getUserApplyRestCount();
                TvRestCount.setVisibility(View.VISIBLE);
                // Type 2 counts total remaining applications and type 1 counts today's. Only these
                // two types set the label text.
                if (bean.getUserApplyType() == 2) {
                    /*总次数*/
                    TvRestCount.setText(getString(R.string.to_withdraw_rest_count, restCount));
                } else if (bean.getUserApplyType() == 1) {
                    TvRestCount.setText(getString(R.string.to_withdraw_rest_count_today, restCount));
                }
                isRestCountZero = restCount <= 0;
                // A gray badge marks an exhausted count. The same flag later grays out the whole
                // item.
                TvRestCount.setBackgroundResource(isRestCountZero ? R.drawable.to_bg_withdraw_apply_rest_gray : R.drawable.to_bg_withdraw_apply_rest);
            } else {
                TvRestCount.setVisibility(View.GONE);
            }


            TextView limitsText = holder.getView(R.id.tv_limits);
            // INVISIBLE keeps the label's space so items stay the same height whether it shows or
            // not.
            limitsText.setVisibility(canWithdraw ? View.VISIBLE : View.INVISIBLE);
            // Negative counts show as 0.
            limitsText.setText(getString(R.string.to_wd_limit, Math.max(limits, 0)));

            TextView moneyText = holder.getView(R.id.tv_cash_amount);
            moneyText.setText(getContext().getString(R.string.to_wd_x_rmb, bean.getIncome()));

            TextView coinsText = holder.getView(R.id.tv_coins_amount);
            String coinName = WithdrawManager.getCoinText();
            // Gold is divided by the ratio COIN_RATE / coinRate. When the two rates are equal,
            // needPreciseFormat is false and the amount shows with no decimals.
            float coins = DeviceUtils.toInt(bean.getGold()) / (WithdrawManager.COIN_RATE / WithdrawManager.coinRate);
            final boolean needPreciseFormat = (WithdrawManager.COIN_RATE - WithdrawManager.coinRate) != 0;
            // The value is cut, not rounded, to two decimals via Float.toString and ROUND_DOWN.
            // Example: 12.349 shows as "12.34" under "%.2f".
            coinsText.setText(getContext().getString(R.string.to_wd_x_coins,
                    String.format(needPreciseFormat ? "%.2f" : "%.0f",
                            new BigDecimal(Float.toString(coins)).setScale(2, BigDecimal.ROUND_DOWN).floatValue()),
                    coinName));

            // The exhausted style overrides the chosen style, so a selected item with no remaining
            // count still looks gray.
            if (isRestCountZero) {
                moneyText.setTextColor(0x99858585);
                coinsText.setTextColor(0x99858585);
                limitsText.setTextColor(0x99858585);
                holder.getView(R.id.iv_bg).setBackgroundResource(R.drawable.to_bg_withdraw_coins_gray);
            } else {
                moneyText.setTextColor(isChosen ? 0xFFFFFFFF : 0xFFFF7819);
                holder.getView(R.id.iv_bg).setBackgroundResource(
                        isChosen ? R.drawable.to_bg_withdraw_coins_chosen :
                                R.drawable.to_bg_withdraw_coins_un_chosen);
                coinsText.setTextColor(isChosen ? 0xFFFFFFFF : 0x99333333);
                limitsText.setTextColor(isChosen ? 0xFFFFFFFF : 0x99333333);
            }

            ImageView cornerTag = holder.getView(R.id.iv_new_user_tag);
            // With no corner image URL the tag is made invisible, not gone, keeping the item
            // layout fixed.
            if (TextUtils.isEmpty(bean.getCornerUrl())) {
                cornerTag.setVisibility(View.INVISIBLE);
            } else {
                cornerTag.setVisibility(View.VISIBLE);
                (new ImageLoader()).displayImage(cornerTag, bean.getCornerUrl());
            }
        }
    }


    /**
     * Check-in tier grid adapter. Selection is tracked by selectedCheckInIndex, and clicks are not
     * filtered as in ApplyListAdapter.
     */
    class CoinListAdapter extends BaseRecyclerAdapter<WithdrawConfigBean> {
        public CoinListAdapter(Context context, int layoutId, List<WithdrawConfigBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void onBindItem(CommonViewHolder holder, WithdrawConfigBean bean, int position) {
            int limits = bean.getLeftCount();
            // Check-in days come from UserInfoManager, the same source isWithdrawTimeReached uses
            // for type 3 tiers.
            boolean isChosen = selectedCheckInIndex == position;
            boolean hasProfile = UserInfoManager.getInstance().hasProfile();
            int checkInDays = UserInfoManager.getInstance().getCheckInDays();
            // The limit text shows only when profile, points and check-in days all qualify.
            boolean canWithdraw = hasProfile && limits >= 0 &&
                    UserInfoManager.getInstance().getPoints() >= DeviceUtils.toInt(bean.getGold()) &&
                    checkInDays >= bean.getWithdrawDay();

            TextView text = holder.getView(R.id.tv_limits);
            text.setVisibility(canWithdraw ? View.VISIBLE : View.INVISIBLE);
            text.setText(getString(R.string.to_wd_limit, Math.max(limits, 0)));
            text.setTextColor(isChosen ? 0xFFFFFFFF : 0x99333333);

            text = holder.getView(R.id.tv_cash_amount);
            // 动态设置提现金额
            text.setText(getContext().getString(R.string.to_wd_x_rmb, bean.getIncome()));
            text.setTextColor(isChosen ? 0xFFFFFFFF : 0xFFFF7819);

            text = holder.getView(R.id.tv_coins_amount);
            String coinName = WithdrawManager.getCoinText();
            // Same coin conversion and two-decimal truncation as in ApplyListAdapter.
            float coins = DeviceUtils.toInt(bean.getGold()) / (WithdrawManager.COIN_RATE / WithdrawManager.coinRate);
            final boolean needPreciseFormat = (WithdrawManager.COIN_RATE - WithdrawManager.coinRate) != 0;
            text.setText(getContext().getString(R.string.to_wd_x_coins,
                    String.format(needPreciseFormat ? "%.2f" : "%.0f",
                            new BigDecimal(Float.toString(coins)).setScale(2, BigDecimal.ROUND_DOWN).floatValue()),
                    coinName));
            text.setTextColor(isChosen ? 0xFFFFFFFF : 0x99333333);
            // The coin amount is hidden for tiers above the user's check-in days.
            text.setVisibility(checkInDays >= bean.getWithdrawDay() ? View.VISIBLE : View.GONE);

            // 按钮背景
            holder.getView(R.id.iv_bg).setBackgroundResource(
                    isChosen ? R.drawable.to_bg_withdraw_coins_chosen : R.drawable.to_bg_withdraw_coins_un_chosen);

            // Tiers without a corner image URL keep the tag's space but show nothing.
            ImageView cornerTag = holder.getView(R.id.iv_new_user_tag);
            if (TextUtils.isEmpty(bean.getCornerUrl())) {
                cornerTag.setVisibility(View.INVISIBLE);
            } else {
                cornerTag.setVisibility(View.VISIBLE);
                (new ImageLoader()).displayImage(cornerTag, bean.getCornerUrl());
            }
        }
    }

}
