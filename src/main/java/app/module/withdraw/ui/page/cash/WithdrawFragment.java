/*
 * Fills a three-column grid with the withdrawal amounts the server offers, refreshes the stored
 * user info, and submits a withdrawal for the amount the user picks. The grid list, adapter,
 * recycler view, selected index and click listener all come from the superclass. This class fills
 * the list and builds the adapter. Setting up the view registers a local receiver for
 * "action_wx_login", then refreshes the user info and loads the amounts. Each later login
 * broadcast refreshes the user info again and notifies the sibling fragments. Whether a withdrawal
 * may go ahead is decided by comparing the stored ratio with the selected item's income.
 */
package app.module.withdraw.ui.page.cash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.module.withdraw.ui.page.head.WithdrawStateListener;
import app.user.UserInfoManager;
import app.withdraw2.WithdrawWidgetManager;
import app.withdraw.ui2.WithdrawApplyDoneActivity;

import com.to.base.common.DeviceUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.CommonViewHolder;
import com.to.tosdk.R;

import java.util.List;

import sdk.core.withdraw.WithdrawManager;

public class WithdrawFragment extends app.withdraw.ui3.WithdrawFragment {

    private BroadcastReceiver loginReceiver;

    /**
     * Fetches the user's check-in data and stores it in UserInfoManager. Only after that are the
     * other fragments told to redraw, so they read the updated values. If the answer can't be
     * parsed, nothing is stored or refreshed. On failure only the server message is toasted.
     */
    private void refreshAfterLogin() {
        RemoteApi.getUserRedPacketInfo(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                CheckinInfo checkinInfo = CheckinInfo.parse(data);
                if (checkinInfo != null) {
                    UserInfoManager.getInstance().update(checkinInfo);
                    // 刷新数据
                    if (getActivity() != null) {
                        // Walks every fragment in the hosting activity's manager, this one
                        // included. A fragment that both implements WithdrawStateListener and is
                        // the check-in fragment gets both calls.
                        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof WithdrawStateListener) {
                                // fragment间交互刷新检查数据状态
                                ((WithdrawStateListener) fragment).refreshCoinsDisplay();
                            }
                            if (fragment instanceof app.sdk.withdraw.ui.page.checkin.WithdrawFragment) {
                                ((app.sdk.withdraw.ui.page.checkin.WithdrawFragment) fragment).onCheckInLoaded();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Sends an empty user id when no user info is stored yet. The returned configs are appended to
     * what coinsList already holds, then the adapter redraws the whole grid. On failure the list
     * and grid stay as they were.
     */
    private void loadCoinList() {
        String userId = UserInfoManager.getInstance().getUserInfo() != null ?
                UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        RemoteApi.getWithdrawConfig(UserInfoManager.getInstance().getToken(),
                userId, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        WithdrawConfigList coinsList = WithdrawConfigList.parse(data);
                        if (coinsList != null) {
                            if (coinsList.withdrawConfigs != null) {
                                WithdrawFragment.this.coinsList.addAll(coinsList.withdrawConfigs);
                                coinsAdapter.notifyDataSetChanged();
                            }
                        }

                        // Runs after every successful answer, even when nothing could be parsed.
                        // It is an empty hook in this class.
                        onDataReset();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * The receiver is unregistered only while an activity is attached, and it is the same activity
     * that was used to register it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each cell shows the item's income formatted into a string resource. The cell at
        // selectedCoinIndex gets white text and the chosen background, and every other cell gets
        // the other color and background. A change of selection therefore needs a redraw to show.
        coinsAdapter = new BaseRecyclerAdapter<WithdrawConfigBean>(getContext(), R.layout.to_recycler_item_withdraw_cash, coinsList) {
            @Override
            public void onBindItem(CommonViewHolder holder, WithdrawConfigBean item, int dataPos) {
                TextView cashText = (TextView) holder.getView(R.id.tv_cash_amount);
                cashText.setText(WithdrawFragment.this.getContext().getString(R.string.to_wd_x_rmb, item.getIncome()));
                cashText.setTextColor(selectedCoinIndex == dataPos ? 0xffffffff : 0xffff7819);
                View bg = holder.getView(R.id.iv_bg);
                bg.setBackgroundResource(selectedCoinIndex == dataPos ? R.drawable.to_bg_withdraw_coins_chosen
                        : R.drawable.to_bg_withdraw_coins_un_chosen);
            }
        };
        coinsAdapter.setOnItemClickListener(coinListener);
        // Nested scrolling is turned off so the grid scrolls together with its enclosing scroll
        // container instead of on its own.
        coinsRecyclerView.setNestedScrollingEnabled(false);
        coinsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        coinsRecyclerView.setAdapter(coinsAdapter);
        // When the view is created again, the old receiver is dropped before a new one replaces
        // it. Without this, the old receiver would stay registered and each login broadcast would
        // trigger two refreshes.
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshAfterLogin();
            }
        };
        // Registration comes before the first refresh, so a login broadcast sent while the first
        // request is in flight still triggers another refresh.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
        refreshAfterLogin();
        loadCoinList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Checks only the selected item: the stored ratio must be at least its income parsed as a
     * float. For example, with an income of "0.3" and a ratio of 0.5, the check passes; with a
     * ratio of 0.2, it fails. An empty list always fails.
     */
    @Override
    protected boolean isPrerequisiteMet() {
        if (coinsList != null && !coinsList.isEmpty() && coinsList.get(selectedCoinIndex) != null) {
            WithdrawConfigBean checkInBean = coinsList.get(selectedCoinIndex);
            float income = DeviceUtils.toFloat(checkInBean.getIncome());
            return UserInfoManager.getInstance().getRatio() >= income;
        }
        return false;
    }

    /**
     * Submits the selected item's gold, id and income along with the user's id, WeChat open id and
     * the request code from WithdrawManager. It reads the user info without a null check, so it
     * relies on a user being stored.
     */
    @Override
    protected void onWithdrawDone() {
        if (coinsList != null && !coinsList.isEmpty() && coinsList.get(selectedCoinIndex) != null) {
            WithdrawConfigBean cashItem = coinsList.get(selectedCoinIndex);
            int requestCode = WithdrawManager.requestCode;
            RemoteApi.doWithdrawApply(UserInfoManager.getInstance().getToken(),
                    cashItem.getGold(),
                    cashItem.getId(),
                    cashItem.getIncome(),
                    UserInfoManager.getInstance().getUserInfo().getSysUserId(),
                    UserInfoManager.getInstance().getUserInfo().getWechatOpenId(),
                    requestCode, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(int code, String data) {
                            // The result screen opens only if the answer parses and the fragment
                            // is still attached. The widget refresh runs either way.
                            WithdrawApplyResult result = WithdrawApplyResult.fromJson(data);
                            if (getActivity() != null && result != null) {
                                WithdrawApplyDoneActivity.launch(getActivity(), result);
                            }

                            // 通知那个widget刷新显示
                            WithdrawWidgetManager.getInstance().fetchWithdrawInfo();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtils.showToast("提现失败！");
                        }
                    });
        }
    }

    /**
     * Empty hook, called after each successful load of the amount list.
     */
    @Override
    protected void onDataReset() {
    }
}
