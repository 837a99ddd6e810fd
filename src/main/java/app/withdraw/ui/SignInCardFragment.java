/*
 * Shows a seven-cell sign-in grid and lets the user claim the one open day. loadData fetches the
 * day records and, only when their count matches dayLabels, passes them to updateSignInList, which
 * either hides this fragment and shows WeekSignInFragment when no record has status 1, or refills
 * signInItems and rebinds the adapter. A click on checkInButton runs doSignIn, which sends the
 * first status-1 record to the award call. On success it sets that record's status to 0, redraws
 * its cell and broadcasts an action that makes WithdrawHeadFragment refetch user info.
 */
package app.withdraw.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.IncomeRecord;
import com.to.base.network2.IncomeRecordList;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.CommonViewHolder;
import com.to.tosdk.R;
import app.user.UserInfoManager;
import new_.double_.base.ActivityStack;

import java.util.ArrayList;
import java.util.List;

public class SignInCardFragment extends WithdrawBaseFragment implements View.OnClickListener {

    /**
     * One label per cell, indexed by adapter position; its length also sets how many records
     * loadData accepts and which position is the last, wide cell.
     */
    private static final String[] dayLabels = {"第一天", "第二天", "第三天", "第四天", "第五天", "第六天", "第七天"};
    /**
     * Filled by updateSignInList and searched by doSignIn; the same object is given to the
     * adapter, and indexOf in the success callback relies on it to find the cell to redraw.
     */
    private List<IncomeRecord> signInItems = new ArrayList<>();
    private SignInDayAdapter signInAdapter;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // When isFastClick reports true, the tap is still tracked but no sign-in request is sent.
        if (DeviceUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        doSignIn();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Claims only the first status-1 record; if the list is empty or has none, nothing is sent.
     */
    private void doSignIn() {
        if (signInItems == null || signInItems.isEmpty()) {
            return;
        }
        // status 1 marks the day that can be signed in now
        IncomeRecord addItem = null;
        for (IncomeRecord item : signInItems) {
            if (item.getStatus() == 1) {
                addItem = item;
                break;
            }
        }
        if (addItem == null) {
            return;
        }
        // The user id stays empty when no user info has been loaded yet.
        String sysUserId = "";
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            sysUserId = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        }
        // addItem is reassigned in the loop, so a final copy is needed for the anonymous callback
        // to capture it.
        final IncomeRecord finalAddItem = addItem;
        RemoteApi.awardWithType(UserInfoManager.getInstance().getToken(), sysUserId,
                String.valueOf(addItem.getIncome()), addItem.getId(),
                2, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        ToastUtils.showToast("成功签到");
                        // Status 0 keeps a second click from picking the same record, and the
                        // rebind makes iv_status visible, since onBindItem hides it only for
                        // status 1.
                        finalAddItem.setStatus(0);
                        int index = signInItems.indexOf(finalAddItem);
                        signInAdapter.notifyItemChanged(index);
                        // WithdrawHeadFragment's receiver listens for this action and refetches
                        // user info before rerunning its setupViews.
                        LocalBroadcastManager.getInstance(ActivityStack.getApplication()).sendBroadcast(new Intent("action_refresh_user_ino"));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
    }

    @Override
    public void setupContent() {
        titleView.setText(R.string.to_wd2_card_title2);
        titleView.setBackgroundResource(R.drawable.to_img_wd2_money_title_phonecard);
        // The cast needs the recycler's parent to give it margin params; margins go through dp2px
        // so spacing scales with screen density.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        lp.topMargin = ScreenUtils.dp2px(9);
        lp.leftMargin = lp.rightMargin = ScreenUtils.dp2px(4);
        recyclerView.setLayoutParams(lp);
        signInAdapter = new SignInDayAdapter(getContext(), R.layout.to_recycler_item_withdraw2_card, signInItems);
        // With four columns and the last position spanning two, positions 0 to 3 fill row one, 4
        // and 5 take one span each, and 6 takes the last two spans of row two.
        GridLayoutManager gm = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == dayLabels.length - 1) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gm);
        recyclerView.setAdapter(signInAdapter);
        checkInButton.setVisibility(View.VISIBLE);
        checkInButton.setOnClickListener(this);
    }

    private void onReady() {
    }

    private void onRefresh() {
    }

    @Override
    public void loadData() {
        RemoteApi.getListPayCostConfig(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                IncomeRecordList reportList = IncomeRecordList.parse(data);
                // A list of any other size is dropped, since onBindItem reads dayLabels by
                // position and the span lookup treats position 6 as the last cell.
                if (reportList != null && reportList.records != null && reportList.records.size() == dayLabels.length) {
                    updateSignInList(reportList.records);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void updateSignInList(List<IncomeRecord> records) {
        // True when no record has status 1, so this card has nothing left to claim.
        boolean allDone = true;
        for (IncomeRecord item : records) {
            if (item.getStatus() == 1) {
                allDone = false;
                break;
            }
        }
        // getFragmentManager returns null once the fragment is detached, for example when the
        // response arrives after it is gone; the result is then ignored.
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        WeekSignInFragment fragment = (WeekSignInFragment) fm.findFragmentById(R.id.fragment_after_week);
        if (allDone) {
            // commitAllowingStateLoss lets the swap run even if the callback arrives after the
            // activity has saved its state, though that saved state will not include the change.
            fm.beginTransaction()
                    .hide(this)
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            // A day is still open, so the week view is hidden and the grid is filled with the new
            // records.
            fm.beginTransaction()
                    .hide(fragment)
                    .commitAllowingStateLoss();
            signInItems.clear();
            signInItems.addAll(records);
            signInAdapter.setData(signInItems);
        }
    }

    /**
     * Binds each record to a card cell by position: the amount, the day label, a background image
     * that differs for the last cell, and the status icon.
     */
    class SignInDayAdapter extends BaseRecyclerAdapter<IncomeRecord> {

        public SignInDayAdapter(Context mContext, int layoutRes, List<IncomeRecord> entityList) {
            super(mContext, layoutRes, entityList);
        }

        @Override
        public void onBindItem(CommonViewHolder holder, IncomeRecord entity, int position) {
            holder.setText3(R.id.tv_amount,
                    getString(R.string.to_wd_x_rmb, String.valueOf(entity.getIncome())));
            holder.setText3(R.id.tv_sign_in_day, dayLabels[position]);
            ImageView ivBg = (ImageView) holder.getView(R.id.iv_bg);
            ivBg.setScaleType(ImageView.ScaleType.FIT_XY);
            if (position == dayLabels.length - 1) {
                ivBg.setImageResource(R.drawable.to_img_wd2_money_signin_card_bg_b);
            } else {
                ivBg.setImageResource(R.drawable.to_img_wd2_money_signin_card_bg);
            }
            // INVISIBLE rather than GONE keeps the icon's space, so the cell layout does not shift
            // when a claimed day shows its icon.
            int visibility = entity.getStatus() == 1 ? View.INVISIBLE : View.VISIBLE;
            holder.getView(R.id.iv_status).setVisibility(visibility);
        }
    }
}
