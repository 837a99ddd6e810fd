/*
 * Full-screen withdrawal host: two balance tabs switch between a red-packet header fragment and a
 * card fragment stacked in one container, and both balance labels mirror UserInfoManager. On
 * create it shows cached balances, then requests fresh user info, which stores the parsed user and
 * redraws the labels. The same reload runs whenever a local broadcast for a user-info refresh or a
 * successful withdrawal application arrives. Leaving the screen through finish fires the static
 * WithdrawManager callback once.
 */
package app.withdraw.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;
import app.user.UserInfoManager;
import withdraw.dialog.WithdrawCallback;
import withdraw.dialog.WithdrawManager;

public class WithdrawActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shown for the red-packet balance tab and visible first on a fresh start.
     */
    private WithdrawHeaderFragment headerFragment;

    private WithdrawCardFragment cardFragment;

    /**
     * Fragment currently visible in fl_content; switchFragment hides it and replaces this
     * reference.
     */
    private Fragment currentFragment;

    private TextView cardBalanceView, redPacketBalanceView;

    /**
     * Reads only from UserInfoManager, so it shows whatever values are cached; loadUserInfo calls
     * it after storing the server's answer.
     */
    private void refreshBalances() {
        cardBalanceView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getPrice())));
        redPacketBalanceView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getBalance())));
    }

    private BroadcastReceiver refreshReceiver;

    private void registerRefreshReceiver() {
        // Both actions lead to the same server reload of user info, not to a local update.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadUserInfo();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_user_ino");
        filter.addAction("action_wd_apply_success");
        // Registered against this activity and removed again in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    private void initFragments() {
        // After recreation the fragment manager already holds both fragments under these tags;
        // reusing them avoids adding a second pair on top.
        Fragment restoredHeader = getSupportFragmentManager().findFragmentByTag("withdraw_header");
        Fragment restoredCard = getSupportFragmentManager().findFragmentByTag("withdraw_card");
        if (restoredHeader instanceof WithdrawHeaderFragment && restoredCard instanceof WithdrawCardFragment) {
            headerFragment = (WithdrawHeaderFragment) restoredHeader;
            cardFragment = (WithdrawCardFragment) restoredCard;
            // The card's hidden state decides which one was visible: if the card is hidden, the
            // header was on screen.
            currentFragment = cardFragment.isHidden() ? headerFragment : cardFragment;
            return;
        }
        headerFragment = new WithdrawHeaderFragment();
        currentFragment = headerFragment;
        cardFragment = new WithdrawCardFragment();

        // Both fragments are added at once with the card hidden, so later switches only toggle
        // visibility; commitAllowingStateLoss lets the commit proceed even after state has been
        // saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, currentFragment, "withdraw_header")
                .add(R.id.fl_content, cardFragment, "withdraw_card")
                .hide(cardFragment)
                .commitAllowingStateLoss();
    }

    private void loadUserInfo() {
        RemoteApi.getSysUserInfo(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String message) {
                UserInfo userInfo = UserInfo.parse(message);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                // Balances are redrawn even when parsing fails, then showing the values already
                // cached.
                refreshBalances();
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    @Override
    public void finish() {
        // The callback is read and cleared so it fires at most once per registration, whichever
        // route (back key, back icon or any other finish call) closes the screen.
        super.finish();
        WithdrawCallback withdrawCallback = WithdrawManager.withdrawCallback;
        if (withdrawCallback != null) {
            withdrawCallback.onSuccess();
            WithdrawManager.withdrawCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish so the callback handling above runs.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_activity_withdraw2_main);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        cardBalanceView = (TextView) findViewById(R.id.tv_card_balance);
        cardBalanceView.setOnClickListener(this);
        redPacketBalanceView = (TextView) findViewById(R.id.tv_red_packet_balance);
        redPacketBalanceView.setOnClickListener(this);
        //刷新用户余额
        refreshBalances();
        // Cached balances are drawn first, then replaced when this request returns.
        loadUserInfo();
        initFragments();
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the local broadcast manager would otherwise keep
        // holding this activity's receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    public static void start(Activity context) {
        context.startActivity(new Intent(context, WithdrawActivity.class));
    }

    private void switchFragment(Fragment targetFragment) {
        // Tapping the tab that is already showing does nothing.
        if (currentFragment == targetFragment) {
            return;
        }

        // Fragments from initFragments are already added; the add branch covers a target that is
        // not, and gives it no tag.
        if (!targetFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out,
                            R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out)
                    .hide(currentFragment)
                    .add(R.id.fl_content, targetFragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out,
                            R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out)
                    .hide(currentFragment)
                    .show(targetFragment)
                    .commitAllowingStateLoss();
        }
        // Updated right after committing, although the transaction itself runs asynchronously.
        currentFragment = targetFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_card_balance) {
            // The card balance tab shows the card fragment, and the red-packet tab shows the
            // header fragment.
            switchFragment(cardFragment);
        } else if (id == R.id.tv_red_packet_balance) {
            switchFragment(headerFragment);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
