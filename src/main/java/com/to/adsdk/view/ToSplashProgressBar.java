/*
 * Splash-screen ProgressBar that fills over a given duration using a CountDownTimer. startProgress
 * shows the bar and advances it on each tick. setFinished jumps it to full and hides it after a
 * short delay before notifying a listener. reset clears it back to hidden and empty. Detaching
 * from the window cancels the timer, and so does every finish or reset path.
 */
package com.to.adsdk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 *  自定义开屏页面的 进度条
 */
public class ToSplashProgressBar extends ProgressBar {

    private static final String TAG = "ToSplashProgressBar";
    //设置进度条的最大值
    private int maxProgress;
    //设置进度(总时长)
    private int durationMillis;

    //声明一个计时器
    private CountDownTimer countDownTimer;

    public ToSplashProgressBar(Context context) {
        this(context, null);
    }

    public ToSplashProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToSplashProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMaxProgress();
    }

    private void initMaxProgress() {
        // The maximum is read once at construction, so a later setMax does not change the scale
        // used by the timer.
        maxProgress = getMax();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops tick callbacks from calling setProgress on a view that has left the window.
        cancelTimer();
    }

    /**
     * 开启计时
     */
    public void startProgress(int duration) {
        // A zero duration leaves the bar untouched and starts no timer; negative values are not
        // filtered.
        if (duration == 0) {
            return;
        }
        durationMillis = duration;
        setVisibility(VISIBLE);
        // Ticks every 50 ms; onFinish does nothing, so the bar reaches full only through
        // setFinished.
        countDownTimer = new CountDownTimer(durationMillis, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Fraction elapsed times max, for example duration 3000, 1500 ms left, max 100
                // gives (1500/3000)*100 = 50.
                long progress = (int) (((float) (durationMillis - millisUntilFinished) / durationMillis) * maxProgress);
                setProgress((int) progress);
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    /**
     * 重置状态
     */
    public void reset() {
        durationMillis = 0;
        // Cancelling before setProgress(0) keeps a pending tick from refilling the bar after the
        // reset.
        cancelTimer();
        setProgress(0);
        setVisibility(GONE);
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public interface FinishListener {
        void onFinished();
    }

    /**
     * Cancels the timer, fills the bar to maxProgress, then after 100 ms hides it and calls the
     * listener if one is given; null is allowed.
     */
    public void setFinished(final FinishListener listener) {
        cancelTimer();
        setProgress(maxProgress);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if (listener != null) {
                    listener.onFinished();
                }
            }
        }, 100);
    }
}
