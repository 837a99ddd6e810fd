/*
 * Shows a full-screen guide where a finger image slides toward a button that then lights up,
 * looping every second. The animator's start and repeat callbacks post a half-second delayed
 * highlight on a main-looper handler, and each repeat first clears the highlight. Tapping the root
 * closes the page with a fade. onDestroy drops any pending highlight and stops the animator.
 */
package com.lanlevio.cleaner.v.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ScreenUtils;

public class FGA extends BaseActivity {
    @BindView(R.id.iv_btn)
    ImageView mIvBtn;
    @BindView(R.id.iv_finger)
    ImageView mIvFinger;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    private Handler handler = new Handler(Looper.getMainLooper());
    private ObjectAnimator fingerAnimator;

    /**
     * Kept as one field instance so onDestroy can remove exactly this callback from the handler.
     */
    private Runnable highlightRunnable = new Runnable() {
        @Override
        public void run() {
            mIvBtn.setSelected(true);
        }
    };

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FGA.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_guide;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Asks the activity manager to bring this activity's task to the front when this overload
        // runs.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        am.moveTaskToFront(getTaskId(), 0);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mTvDesc.setText(getString(R.string.free_guide_desc, getString(R.string.app_name)));
        startFingerAnimation();
    }

    @OnClick(R.id.root)
    public void onPageClick() {
        finish();
        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_acc_result_out);
    }

    /**
     * finger click btn animation
     */
    private void startFingerAnimation() {
        float fingerOffset = ScreenUtils.dpToPxRounded(20.0f);
        // Three evenly spaced keyframes: the finger moves in from -20dp during the first 500 ms
        // and rests for the last 500 ms, while the button is highlighted.
        fingerAnimator = ObjectAnimator.ofFloat(mIvFinger, "translationX", -fingerOffset, 0, 0);
        fingerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        fingerAnimator.setDuration(1000);
        fingerAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                handler.postDelayed(highlightRunnable, 500);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Clearing the selection at each repeat makes the button blink once per cycle
                // instead of staying lit.
                mIvBtn.setSelected(false);
                handler.postDelayed(highlightRunnable, 500);
            }
        });
        fingerAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued highlight so it cannot touch the button after destroy. Listeners are
        // removed so no late repeat callback posts another.
        handler.removeCallbacks(highlightRunnable);
        if (fingerAnimator != null) {
            fingerAnimator.cancel();
            fingerAnimator.removeAllListeners();
        }
    }
}
