/*
 * Binds the withdraw header views, then calls two empty hooks, setupViews and onInitData, that a
 * subclass can override. It also listens for two local broadcast actions; on either one it
 * refetches user info, stores it in UserInfoManager and calls setupViews again, so the header
 * redraws from current data. The receiver is registered in onViewCreated and unregistered in
 * onDestroy; registerRefreshReceiver first drops any earlier receiver, so a recreated view leaves
 * only one listening.
 */
package app.withdraw.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;
import app.user.UserInfoManager;
import new_.double_.base.ActivityStack;

public class WithdrawHeadFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept so the same instance can be unregistered later, since LocalBroadcastManager matches
     * receivers by instance.
     */
    private BroadcastReceiver refreshReceiver;

    protected ImageView bannerImage;
    protected TextView fakeSuccessText;
    protected TextView titleText;
    protected TextView balanceText;
    protected TextView typeText;
    protected ProgressView progressView;
    protected TextView withdrawButton;
    protected TextView amountText;
    protected TextView amount2Text;

    protected WithdrawConfigBean config;

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerImage = view.findViewById(R.id.iv_banner);
        fakeSuccessText = view.findViewById(R.id.tv_fake_success);
        titleText = view.findViewById(R.id.tv_title);
        balanceText = view.findViewById(R.id.tv_balance);
        typeText = view.findViewById(R.id.tv_type);
        progressView = view.findViewById(R.id.progress_view);
        withdrawButton = view.findViewById(R.id.btn_wd_now);
        // The fragment is the button's listener, and its onClick here only records the tap for
        // analytics.
        withdrawButton.setOnClickListener(this);
        amountText = view.findViewById(R.id.tv_amount);
        amount2Text = view.findViewById(R.id.tv_amount2);
        // setupViews runs before onInitData, so on first display a subclass's setupViews sees the
        // bound views but nothing onInitData sets up.
        setupViews();
        onInitData();
        // Registered last, after the views are bound, because each broadcast ends in a setupViews
        // call that uses them.
        registerRefreshReceiver();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    protected void onInitData() {

    }

    private void registerRefreshReceiver() {
        // Removes a receiver left from an earlier onViewCreated, for example when the view is
        // recreated while this fragment instance remains.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(ActivityStack.getApplication()).unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fetchUserInfo();
            }
        };
        IntentFilter filter = new IntentFilter();
        // SignInCardFragment sends this first action after a successful sign-in; both actions lead
        // to the same refetch.
        filter.addAction("action_refresh_user_ino");
        filter.addAction("action_wd_apply_success");
        LocalBroadcastManager.getInstance(ActivityStack.getApplication()).registerReceiver(refreshReceiver, filter);
    }

    private void fetchUserInfo() {
        RemoteApi.getSysUserInfo(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                UserInfo user = UserInfo.parse(data);
                if (user != null) {
                    UserInfoManager.getInstance().setUserInfo(user);
                }
                // setupViews runs even when parsing yields null; it then redraws from the user
                // info UserInfoManager already holds.
                setupViews();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    protected void setupViews() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops broadcasts once the fragment is destroyed; otherwise the application-wide manager
        // would keep the receiver, and this fragment through it, reachable.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(ActivityStack.getApplication()).unregisterReceiver(refreshReceiver);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_head, container, false);
    }
}
