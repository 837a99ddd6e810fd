/*
 * Grid of red-packet withdrawal options: loadData requests the config list with category argument
 * 4, replaces the shared withdrawList in place and refreshes the adapter that wraps it. Each cell
 * shows the option's income and a status image chosen from its order status, and tapping an option
 * whose status is 0 opens the withdrawal dialog. A local broadcast for a successful withdrawal
 * application reruns loadData, so the grid picks up new statuses.
 */
package app.withdraw.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.to.base.common.ScreenUtils;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.CommonViewHolder;
import com.to.base.ui.widget.adapter.ItemClickListener;
import com.to.tosdk.R;
import app.user.UserInfoManager;
import new_.double_.base.ActivityStack;
import withdraw.dialog.form.WithdrawDialog;

import java.util.ArrayList;
import java.util.List;

public class WithdrawListFragment extends WithdrawBaseFragment implements ItemClickListener<WithdrawConfigBean> {

    /**
     * The adapter keeps this same list object, so it is cleared and refilled rather than replaced.
     */
    private List<WithdrawConfigBean> withdrawList = new ArrayList<>();

    private WithdrawAdapter adapter;

    @Override
    public void setupContent() {
        titleView.setText(R.string.to_wd2_red_packet_title2);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        params.topMargin = ScreenUtils.dp2px(9.0f);
        params.leftMargin = params.rightMargin = ScreenUtils.dp2px(14.0f);
        recyclerView.setLayoutParams(params);

        adapter = new WithdrawAdapter(getContext(), R.layout.to_recycler_item_withdraw2_red_packet, withdrawList);
        adapter.setOnItemClickListener(this);
        // Three equal columns, filled row by row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // This page has no check-in action, so the shared layout's button is removed from layout.
        checkInButton.setVisibility(View.GONE);
    }

    class WithdrawAdapter extends BaseRecyclerAdapter<WithdrawConfigBean> {

        public WithdrawAdapter(Context context, int layoutResId, List<WithdrawConfigBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void onBindItem(CommonViewHolder holder, WithdrawConfigBean item, int position) {
            holder.setText3(R.id.tv_amount, getString(R.string.to_wd_x_rmb, item.getIncome()));

            int resId;
            // Status 2 shows the done image, status 0 shows none, and every other value, including
            // unknown ones, shows the checking image.
            if (item.getOrderStatus() == 2) {
                resId = R.drawable.to_img_wd2_money_withdraw_done;
            } else if (item.getOrderStatus() == 0) {
                resId = -1;
            } else {
                resId = R.drawable.to_img_wd2_money_withdraw_checking;
            }

            ImageView statusView = (ImageView) holder.getView(R.id.iv_status);
            // -1 marks the no-image case; clearing the drawable stops a recycled cell from keeping
            // the previous item's image.
            if (resId == -1) {
                statusView.setImageDrawable(null);
            } else {
                statusView.setImageResource(resId);
            }
        }
    }

    private BroadcastReceiver successReceiver;

    private void registerSuccessReceiver() {
        // loadData() runs again on every broadcast; register only once
        if (successReceiver != null) {
            return;
        }
        // Registered on the application context so the receiver does not depend on this fragment's
        // activity; onDestroy removes it.
        successReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadData();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_wd_apply_success");
        LocalBroadcastManager.getInstance(ActivityStack.getApplication()).registerReceiver(successReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if loadData ran, so the null check covers a fragment destroyed
        // before its view was set up.
        if (successReceiver != null) {
            LocalBroadcastManager.getInstance(ActivityStack.getApplication()).unregisterReceiver(successReceiver);
        }
    }

    @Override
    public void loadData() {
        String nickName = UserInfoManager.getInstance().getSysUserId();
        RemoteApi.getWithdrawConfigList(UserInfoManager.getInstance().getToken(), nickName, 4, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String message) {
                WithdrawConfigList list = WithdrawConfigList.parse(message);
                // A response without a list, or arriving before setupContent created the adapter,
                // leaves the grid as it was; an empty list clears it.
                if (list != null && list.withdrawConfigs != null && adapter != null) {
                    withdrawList.clear();
                    withdrawList.addAll(list.withdrawConfigs);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        // Called on every load, but the guard in registerSuccessReceiver makes later calls return
        // at once.
        registerSuccessReceiver();
    }

    @Override
    public void onItemClick(int pos, WithdrawConfigBean item) {
        // Only options with status 0, the ones shown without a status image, open the dialog; done
        // or checking options ignore taps.
        if (item.getOrderStatus() == 0) {
            WithdrawDialog.showDialog(getFragmentManager(), item);
        }
    }
}
