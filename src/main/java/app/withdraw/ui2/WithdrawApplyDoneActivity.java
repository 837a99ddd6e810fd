/*
 * Shows the progress of a submitted withdrawal as three steps and, when the apply result asks for
 * polling, polls the order status. launch packs a WithdrawApplyResult into the intent, and
 * onCreate reads it back, fills the step texts and calls playStepTwoAnimation. That method fills
 * line1, then line2, then calls scheduleStatusCheck. Polling runs through run(), posted on
 * progressLayout, which reschedules after each reply that is not a success until the poll budget
 * is used. On success, showDoneAnimation swaps the progress panel for the done panel. The
 * destroyed flag and removeCallbacks in onDestroy keep pending polls from touching views after
 * teardown.
 */
package app.withdraw.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.StringUtils;
import com.to.base.common.TitleBarHelper;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawOrder;
import com.to.tosdk.R;
import com.to.withdraw.widget.AnimLineView;
import new_.double_.if_.double_.ConfigManager;
import app.user.UserInfoManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements Runnable so that the activity itself is the poll task posted to progressLayout.
 */
public class WithdrawApplyDoneActivity extends LotteryBaseActivity implements View.OnClickListener, Runnable {

    private static final String EXTRA_APPLY_RESULT = "extra_wd_apply_result";

    private ViewGroup progressLayout;
    private TextView applyStatusView;
    private TextView applyTimeView;
    private ImageView dealingStatusIcon;
    private TextView dealingStatusView;
    private TextView dealingTimeView;
    private ImageView successStatusIcon;
    private TextView successTimeView;
    private TextView successStatusView;
    private ViewGroup doneLayout;
    private AnimLineView line1;
    private AnimLineView line2;

    private WithdrawApplyResult applyResult;
    /**
     * Number of polls scheduled so far. It is compared with getPollNum() so that no more than that
     * many are scheduled.
     */
    private int retryCount = 0;

    /**
     * Set in onDestroy and checked before scheduling and when a response arrives, because network
     * callbacks can come after teardown.
     */
    private boolean destroyed;

    /**
     * Month-day and 24-hour time for the apply, dealing and finish times. Locale.US keeps the
     * digits independent of the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);

    /**
     * Chains the animations: line1 fills fully, then step two is marked done, then line2 animates,
     * and only after that does polling start.
     */
    private void playStepTwoAnimation() {
        AnimatorListenerAdapter lineOne = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dealingStatusIcon.setImageResource(R.drawable.to_ic_wd_step_2_done);
                dealingStatusView.setTextColor(0xff333333);

                AnimatorListenerAdapter lineTwo = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // scheduleStatusCheck returns at once when not polling, so this
                        // unconditional call has no effect in that case.
                        scheduleStatusCheck();
                        if (applyResult.isPoll()) {
                            startLoadingAnimation();
                        }
                    }
                };

                // Without polling, line2 stops halfway because step three is not tracked here.
                // With polling it fills fully and a spinner starts on step three.
                line2.animateTo(applyResult.isPoll() ? 1f : 0.5f, lineTwo);
            }
        };

        line1.animateTo(1f, lineOne);
    }

    private void startLoadingAnimation() {
        successStatusIcon.setImageResource(R.drawable.to_ic_wd_step_loading);

        // Pivots at the icon's own center and makes one full turn per second, repeating until
        // showDoneAnimation clears it.
        RotateAnimation r = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        r.setDuration(1000L);
        r.setInterpolator(new LinearInterpolator());
        r.setRepeatCount(Animation.INFINITE);

        successStatusIcon.startAnimation(r);
    }

    private void scheduleStatusCheck() {
        if (destroyed || applyResult == null || !applyResult.isPoll()) {
            return;
        }

        // With a pollNum of 3, polls run at about +1 s, then +3 s, then +3 s, and then stop. A
        // pollNum of 0 means no polls.
        if (retryCount >= applyResult.getPollNum()) {
            return;
        }

        long delay = 3000;
        // retryCount is incremented before the comparison, so only the first scheduled poll gets
        // the shorter 1000 ms delay.
        if (++retryCount == 1) {
            delay = 1000;
        }

        // Posted on progressLayout's handler so that onDestroy can cancel it with
        // removeCallbacks(this).
        progressLayout.postDelayed(this, delay);
    }

    @Override
    public void run() {
        RemoteApi.getPayWithdrawDetails(applyResult.getOrderId(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse) {
                if (destroyed) {
                    return;
                }
                WithdrawOrder order = WithdrawOrder.fromJson(rawResponse);
                // An unparsable reply or an unfinished order triggers another scheduled check.
                // onFailure does not reschedule, so a failed request ends polling.
                if (order != null && order.isSucceeded()) {
                    // Only step three shows a time that comes from the server; steps one and two
                    // show the apply time.
                    successTimeView.setText(dateFormat.format(new Date(order.getFinishedTime())));
                    showDoneAnimation();
                } else {
                    scheduleStatusCheck();
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                // 忽略错误
            }
        });
    }

    private void showDoneAnimation() {
        successStatusIcon.clearAnimation();
        successStatusIcon.setImageResource(R.drawable.to_ic_wd_step_3_done);
        successStatusView.setTextColor(0xff333333);
        successTimeView.setTextColor(0xff333333);

        // After a 500 ms delay the progress panel fades out over 250 ms and the done panel then
        // fades in over 450 ms, about 1.2 s in all.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(progressLayout, View.ALPHA, 1f, 0f).setDuration(250L);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(doneLayout, View.ALPHA, 0f, 1f).setDuration(450L);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(fadeOut, fadeIn);
        set.setStartDelay(500L);
        set.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Sent on every finish, including the early finish in onCreate when the apply result extra
        // is missing.
        Intent intent = new Intent("action_wd_exit");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    @Override
    protected void onDestroy() {
        // Set before callbacks are removed so that a request already in flight ignores its
        // response.
        destroyed = true;
        if (progressLayout != null) {
            progressLayout.removeCallbacks(this);
        }
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_continue_earn) {
            // Finishes first and then records the continue-earning event with the current user id.
            finish();
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000015")
                    .build();
            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_apply_done);

        TitleBarHelper.setupTitleBar(this, 0, findViewById(R.id.fl_title));

        Intent intent = getIntent();
        applyResult = intent.getParcelableExtra(EXTRA_APPLY_RESULT);
        // Without the extra there is nothing to show, so the screen closes at once and the exit
        // broadcast still goes out through finish.
        if (applyResult == null) {
            finish();
            return;
        }

        String cash = applyResult.getIncome();

        // step 1 & 2
        progressLayout = (ViewGroup) findViewById(R.id.rl_progress);
        line1 = (AnimLineView) findViewById(R.id.v_line_1);
        line2 = (AnimLineView) findViewById(R.id.v_line_2);
        applyStatusView = (TextView) findViewById(R.id.tv_apply_status);
        applyStatusView.setText(getString(R.string.to_wd_x_rmb_already_apply, cash));
        applyTimeView = (TextView) findViewById(R.id.tv_apply_time);
        applyTimeView.setText(dateFormat.format(new Date(applyResult.getApplyTime())));
        dealingStatusIcon = (ImageView) findViewById(R.id.iv_wx_dealing_status);
        dealingStatusView = (TextView) findViewById(R.id.tv_wx_dealing_status);
        dealingTimeView = (TextView) findViewById(R.id.tv_wx_dealing_time);
        dealingTimeView.setText(dateFormat.format(new Date(applyResult.getApplyTime())));
        successStatusIcon = (ImageView) findViewById(R.id.iv_wx_success_status);
        successStatusView = (TextView) findViewById(R.id.tv_wx_success_status);
        String transformTips;
        // Non-empty transfer tips from the withdraw config override the string resource.
        if(ConfigManager.getWithdrawConfig() != null && !TextUtils.isEmpty(ConfigManager.getWithdrawConfig().transferTips)) {
            transformTips = ConfigManager.getWithdrawConfig().transferTips;
        } else {
            transformTips = getString(R.string.to_wd_transfer_tips);
        }
        // When polling, step three reads as the success text that the poll will confirm. Otherwise
        // it shows the transfer tips.
        successStatusView.setText(applyResult.isPoll() ? getString(R.string.to_wd_wx_deal_success) : transformTips);
        successTimeView = (TextView) findViewById(R.id.tv_wx_success_time);

        // 提现完成
        doneLayout = (ViewGroup) findViewById(R.id.ll_done);
        TextView cashView = (TextView) findViewById(R.id.tv_cash_amount);
        // The congratulation string is formatted with the amount and then rendered as HTML.
        cashView.setText(StringUtils.fromHtml(getString(R.string.to_wd_congratulation_done, cash)));
        TextView tipsView = (TextView) findViewById(R.id.tv_transfer_tips);
        // tipsView keeps its layout text unless the config provides non-empty tips.
        if(ConfigManager.getWithdrawConfig() != null && !TextUtils.isEmpty(ConfigManager.getWithdrawConfig().transferTips)) {
            tipsView.setText(ConfigManager.getWithdrawConfig().transferTips);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_continue_earn).setOnClickListener(this);

        playStepTwoAnimation();

        EventParams eventParams = new EventParams.Builder()
                .setEventId("1000000009")
                .build();
        // Records the screen view with the current user id once the views are set up.
        RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);


    }

    /**
     * Wraps the apply result in a Bundle under EXTRA_APPLY_RESULT, the key that onCreate reads
     * back with getParcelableExtra.
     */
    public static void launch(Activity activity, WithdrawApplyResult result) {
        Intent intent = new Intent(activity, WithdrawApplyDoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_APPLY_RESULT, result);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
