/*
 * Base screen for a cleaning run: it loops a cleaning animation, starts a 2.2 s timer and starts
 * loading an interstitial ad. The finish animation plays only after both the timer has fired and a
 * subclass has reported the cleaned size through animateRubbishSize. When the finish animation
 * ends, the loaded ad is shown if there is one; otherwise the run completes at once. On
 * completion, the subclass exit hook runs and a LabelHolder event is posted. The totals screen
 * adds each run's size to a stored running total, and subclasses supply the function name, the ad
 * scenes, and the reset and exit hooks.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdEventListener2;
import com.lanlevio.cleaner.function.dataflow.AdSceneConfig;
import com.lanlevio.cleaner.function.dataflow.LabelHolder;
import android.animation.AnimatorListenerAdapter;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.Logger;
import com.lib.common.utils.PreferenceStore;
import com.lib.common.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.Random;

import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import app.ad.listener.InterstitialAdLoader;
import new_.double_.action.ActionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 垃圾清理结果 fragment
 */
public abstract class CommonCleanFragment extends BaseBlurFragment {

    /**
     * Minimum time the cleaning animation stays on screen before the finish animation may start.
     */
    private static final int FINISH_DELAY_MS = 2200;
    @BindView(R.id.lottie_clean)
    LottieAnimationView mCleanAnimation;

    @BindView(R.id.lottie_finish)
    LottieAnimationView mFinishAnimation;

    @BindView(R.id.tv_all_clean)
    TextView mTvAllClean;

    @BindView(R.id.tv_all_clean_desc)
    TextView mTvAllCleanDesc;

    @BindView(R.id.tv_rubbish)
    TextView mTvRubbish;

    @BindView(R.id.tv_rubbish_detail)
    TextView mTvCleanDetail;
    /**
     * Interstitial loader handed over by onAdEvent; it stays null until an ad arrives, which sends
     * exitPage down the no-ad path.
     */
    private InterstitialAdLoader adHandle;
    private ValueAnimator countAnimator;
    private long cleanedSize;
    /**
     * delayElapsed and dataReady form a two-part gate; whichever becomes true second triggers
     * tryShowFinishAnimation.
     */
    private boolean delayElapsed = false;
    private boolean dataReady = false;

    protected void updateRubbishInfo(String processInfo, long bytes) {
        mTvRubbish.setText(FileUtils.formatFileSize(bytes));
        mTvCleanDetail.setText(processInfo);
    }

    /**
     * Example: if data arrives at 800 ms, the countdown plays and the finish waits until 2200 ms;
     * if data arrives at 3000 ms, the finish starts immediately and no countdown runs.
     */
    protected void animateRubbishSize(long size) {
        cleanedSize = size;
        dataReady = true;
        tryShowFinishAnimation();
        if (!delayElapsed) {
            // A single-value ofInt runs from 0 up to size, so size minus the value counts the
            // label down from the full size to 0.00MB over 2 s.
            countAnimator = ValueAnimator.ofInt((int) size);
            countAnimator.setDuration(2000);
            countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private DecimalFormat formatter = new DecimalFormat("#0.00");
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int newSize = (Integer) animator.getAnimatedValue();
                    // Bytes are divided by 1024*1024, so 52428800 bytes first shows "50.00MB".
                    float result = (size - newSize) / (1024f *1024f);
                    String sizeText = formatter.format(result) + "MB";
                    // The update listener can fire after the view binding has cleared the field,
                    // so a null label is skipped.
                    if (mTvRubbish != null) {
                        mTvRubbish.setText(sizeText);
                    }
                }
            });
            countAnimator.start();
            mTvCleanDetail.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Repeats enough to keep the cleaning animation running until tryShowFinishAnimation hides
        // it.
        mCleanAnimation.setRepeatCount(100);
        mFinishAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The page is only left when the base class reports the fragment ready; otherwise
                // the finish animation just ends.
                if (isFragmentReady()) {
                    exitPage();
                    mFinishAnimation.setVisibility(View.INVISIBLE);
                }
            }
        });

        // startClean must run first: it resets the gate and schedules the timer that the rest of
        // the flow depends on.
        startClean();
        loadAd();
        showAdBanner();

        // The root must hold focus for its key listener to receive the back key.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Consume the back key while this page is shown
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's down event is reported as handled; its up event and every
                // other key pass through.
                return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    private void loadAd() {
        AdScene adScene = getAdScene();
        AdManager.getInstance().loadInterstitialAd(getActivity(),
                new AdRequest.AdRequestBuilder().setAdUnitId(adScene.getAdSceneDesc()).setPlatform(adScene.getAdSceneId()).build(),
                new AdEventListener2() {
                    @Override
                    public void onShow(AdTraceInfo adTraceInfo) {
                        // Fires on the loader's onShow callback, separate from onAdShow below.
                        ActionManager.getInstance().reportPurchase();
                    }

                    @Override
                    public void onAdShow(AdTraceInfo adTraceInfo) {
                        super.onAdShow(adTraceInfo);
                        // Once the interstitial is on screen, the run completes as it would
                        // without an ad.
                        onCleanFinished();
                    }


                    @Override
                    public void onAdEvent(InterstitialAdLoader interstitialAdLoader, AdTraceInfo adTraceInfo, boolean isCache) {
                        adHandle = interstitialAdLoader;
                    }

                    @Override
                    public void onAdLoaded(AdError2 error, AdTraceInfo adTraceInfo) {

                    }
                });

    }



    private void startCleanAnimation() {
        mCleanAnimation.setVisibility(View.VISIBLE);
        mFinishAnimation.setVisibility(View.INVISIBLE);
        mCleanAnimation.setProgress(0);
        mCleanAnimation.playAnimation();
    }

    private void exitPage() {
        // With an ad loaded, completion waits for onAdShow; without one, it happens right away.
        if (adHandle != null) {
            adHandle.show(getActivity());
        } else {
            onCleanFinished();
        }
    }

    /**
     * Bound to the main looper so finishRunnable touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private void startClean() {
        // The subclass hook runs before the flags are cleared and the 2200 ms timer is posted.
        resetState();
        delayElapsed = false;
        dataReady = false;
        handler.postDelayed(finishRunnable, FINISH_DELAY_MS);
        startCleanAnimation();
    }
    private void onCleanFinished() {
        // The subclass exit hook is skipped when the fragment is detached, but the completion
        // event and log still go out.
        if (getActivity() != null) {
            onExitAnimation();
        }
        EventBus.getDefault().post(new LabelHolder(getFunctionName()));
        Logger.log("FuncGuideDialog", "功能完成", getFunctionName());
    }

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            delayElapsed = true;
            tryShowFinishAnimation();
        }
    };

    private void tryShowFinishAnimation() {
        // Hides every in-progress view before the finish animation, so the result texts stay
        // hidden unless showCleanResult makes them visible.
        if (delayElapsed && dataReady) {
            mTvAllCleanDesc.setVisibility(View.INVISIBLE);
            mTvAllClean.setVisibility(View.INVISIBLE);
            mCleanAnimation.setVisibility(View.INVISIBLE);
            mFinishAnimation.setVisibility(View.VISIBLE);
            mTvRubbish.setVisibility(View.INVISIBLE);
            mTvCleanDetail.setVisibility(View.INVISIBLE);
            mFinishAnimation.setProgress(0);
            mFinishAnimation.playAnimation();
            showCleanResult();
        }
    }

    private void showAdBanner() {
        AdScene adScene = getBannerScene();
        if (adScene != null) {
            // The banner width is the screen width minus 32 dp, 16 dp per side.
            EventBus.getDefault().post(new AdSceneConfig(adScene, ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32f)));
        }
    }

    private void showCleanResult() {
        // Both result texts grow from zero to full size over 300 ms.
        mTvAllClean.setScaleX(0);
        mTvAllClean.setScaleY(0);
        mTvAllCleanDesc.setScaleX(0);
        mTvAllCleanDesc.setScaleY(0);
        ViewCompat.animate(mTvAllClean)
                .scaleX(1)
                .scaleY(1)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();
        ViewCompat.animate(mTvAllCleanDesc)
                .scaleX(1)
                .scaleY(1)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();
        String cacheSizeStr = FileUtils.formatFileSize(cleanedSize);
        mTvAllClean.setText(Html.fromHtml(getString(R.string.clean_common_all_clean, cacheSizeStr)));
        // Running total across runs, read from and written back to the same store.
        long recordSize = PreferenceStore.obtain("cleaner_cache").getLongOrDefault("key_all_clean_size",0);
        // nextInt(30) yields 0 to 29, so the shown percentage is 50 to 79.
        int freeSize = new Random().nextInt(30) + 50;
        // Example: a stored 100 MB plus 20 MB cleaned now shows 120 MB and saves 120 MB as the new
        // total.
        String recordSizeStr = FileUtils.formatFileSize(recordSize + cleanedSize);
        mTvAllCleanDesc.setText(getString(R.string.clean_common_all_clean_desc, freeSize +"%", recordSizeStr));
        PreferenceStore.obtain("cleaner_cache").commitLong("key_all_clean_size",recordSize + cleanedSize);
        // A zero-byte run leaves the headline hidden; the description appears only once the
        // running total is positive.
        if (cleanedSize > 0) {
            mTvAllClean.setVisibility(View.VISIBLE);
        }
        if (recordSize+ cleanedSize  > 0) {
            mTvAllCleanDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_clean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and drops its listeners so no further updates reach the labels.
        if (countAnimator != null) {
            countAnimator.cancel();
            countAnimator.removeAllUpdateListeners();
            countAnimator.removeAllListeners();
        }
    }

    @Override
    public void onDestroyView() {
        if (mFinishAnimation != null) {
            mFinishAnimation.cancelAnimation();
        }
        // Removes a pending timer so the finish logic does not run against destroyed views.
        handler.removeCallbacks(finishRunnable);
        super.onDestroyView();
    }

    /**
     * The function name is used in the LabelHolder event and the completion log. getBannerScene
     * may return null to skip the banner. onExitAnimation runs on completion while attached, and
     * resetState runs at the start of startClean.
     */
    public abstract String getFunctionName();
    public abstract AdScene getAdScene();
    public abstract AdScene getBannerScene();
    public abstract void onExitAnimation();
    public abstract void resetState();
}
