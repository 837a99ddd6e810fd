/*
 * Runs the network-optimization screen. The first visit in the process spins three status checks
 * alongside counters for the measured download speed and a random expected gain; the last check to
 * stop either closes the screen when the speed is not positive or moves on to the result. Later
 * visits, told apart by a static flag, skip to a finish animation and a repeat-visit result. On
 * both paths showAdOrResult either shows a loaded interstitial, whose onAdShow callback builds the
 * result, or builds the result directly, and leaving after a result opens NFActivity.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdEventListener2;
import com.lanlevio.cleaner.function.dataflow.AdSceneConfig;
import com.lanlevio.cleaner.function.dataflow.LabelHolder;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.monitor.SpeedDetector;
import com.lanlevio.cleaner.ui.guide.SGM;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.Logger;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.Random;

import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import app.ad.listener.InterstitialAdLoader;
import new_.double_.action.ActionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络优化
 */
public class NetOptimizeActivity extends BaseActivity {

    /**
     * Views looked up by initViews; setupPage and the animations use them, so initViews must run
     * first.
     */
    CommonHeaderView toolBar;
    ViewGroup optimizingLayout;
    LottieAnimationView netOptLottie;
    TextView tips1Text;
    TextView tips2Text;
    TextView tips3Text;
    ImageView statusIcon1;
    ImageView statusIcon2;
    ImageView statusIcon3;
    TextView curSpeedText;
    TextView expectSpeedText;
    ViewGroup finishLayout;
    LottieAnimationView finishLottie;
    TextView bestStatusText;
    /**
     * Loader stored by onAdEvent; while it is null, showAdOrResult builds the result directly.
     */
    private InterstitialAdLoader adController;
    /**
     * Static, so it stays set for the life of the process: only the first screen opened plays the
     * optimize animation, and every later one plays the finish animation.
     */
    private static boolean introPlayed;
    /**
     * Native scene announced in postNativeAdEvent; the result fragment chooses its scene from the
     * splash source instead.
     */
    private static final AdScene adScene = AdScene.NATIVE_EXTERNAL;
    /**
     * Set by showResult; finish opens NFActivity only when it is true.
     */
    private boolean resultShown;
    /** Which result the shown ad leads to: the measured speed's, or the repeat visit's. */
    private boolean resultCleaned;
    /**
     * Raw download speed captured by startOptimizeAnimation; a value of zero or less makes the
     * last check close the screen. The finish path never sets it.
     */
    private int sizeBytes;


    private int sourceType;

    private void initViews() {
        toolBar = findViewById(R.id.tool_bar);
        optimizingLayout = findViewById(R.id.lay_net_optimizing);
        netOptLottie = findViewById(R.id.lottie_net_opt);
        tips1Text = findViewById(R.id.tv_tips_1);
        tips2Text = findViewById(R.id.tv_tips_2);
        tips3Text = findViewById(R.id.tv_tips_3);
        statusIcon1 = findViewById(R.id.iv_status_1);
        statusIcon2 = findViewById(R.id.iv_status_2);
        statusIcon3 = findViewById(R.id.iv_status_3);
        curSpeedText = findViewById(R.id.tv_cur_speed_v);
        expectSpeedText = findViewById(R.id.tv_opt_expect_v);

        finishLayout = findViewById(R.id.lay_finish);
        finishLottie = findViewById(R.id.lottie_finish);
        bestStatusText = findViewById(R.id.tv_best_status);
    }

    /**
     * Reads the splash source first because loadAd uses it, and starts the ad load before any
     * animation so the loader can be in by the time the checks finish; introPlayed then picks the
     * path.
     */
    private void setupPage() {
        sourceType = SplashSource.getSplashSource(getIntent());
        toolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                finish();
            }
        });

        loadAd();
        postNativeAdEvent();

        // introPlayed is set before the animation starts, so a screen recreated mid-animation
        // takes the finish path.
        if (introPlayed) {
            playFinishAnimation();
        } else {
            introPlayed = true;
            startOptimizeAnimation();
        }
        SGM.onShowPage(sourceType);
    }

    private void postNativeAdEvent() {
        AdSceneConfig config = new AdSceneConfig(adScene, ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32));
        EventBus.getDefault().post(config);
    }

    /**
     * Shows the finish layout and plays its Lottie; when it ends, bestStatusText fades in over 250
     * ms and then showAdOrResult(false) leads to the repeat-visit result.
     */
    private void playFinishAnimation() {
        optimizingLayout.setVisibility(View.INVISIBLE);
        finishLayout.setVisibility(View.VISIBLE);
        finishLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bestStatusText, View.ALPHA,
                        0f, 1f).setDuration(250);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showAdOrResult(false);
                    }
                });
                objectAnimator.start();
            }
        });
        finishLottie.playAnimation();
    }

    /**
     * The three icons spin 3, 5 and 7 turns (repeat counts 2, 4 and 6 plus the first run) at 800
     * ms each, so they stop after 2.4, 4 and 5.6 s; only the third, which stops after the 4 s
     * counters, carries the result step.
     */
    private void startOptimizeAnimation() {
        optimizingLayout.setVisibility(View.VISIBLE);
        finishLayout.setVisibility(View.INVISIBLE);
        netOptLottie.playAnimation();
        statusIcon1.startAnimation(createRotateAnimation(2, tips1Text, statusIcon1, false));
        statusIcon2.startAnimation(createRotateAnimation(4, tips2Text, statusIcon2, false));
        statusIcon3.startAnimation(createRotateAnimation(6, tips3Text, statusIcon3, true));

        // The speed is truncated to int and kept in sizeBytes for the failure check.
        int downloadSpeed = (int) SpeedDetector.getInstance().getDownloadSpeed();
        this.sizeBytes = downloadSpeed;
        ValueAnimator animator1 = ValueAnimator.ofInt(0, downloadSpeed).setDuration(4000);
        animator1.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Values above 8192 are divided by 8192 and shown with net_speed_2, others are divided
            // by 8 and shown with net_speed_1, both cut down to one decimal; for example 20480
            // shows 2.5 and 100 shows 12.5.
            if (value > 1024 * 8) {
                float speed = BigDecimal.valueOf(value / (1024 * 8f)).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
                curSpeedText.setText(getString(R.string.net_speed_2, String.valueOf(speed)));
            } else {
                float speed = BigDecimal.valueOf(value / 8f).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
                curSpeedText.setText(getString(R.string.net_speed_1, String.valueOf(speed)));
            }
        });
        Random random = new Random();
        // Random gain from 20 to 49, counted up as a percentage.
        int upUpRate = random.nextInt(30) + 20;
        ValueAnimator animator2 = ValueAnimator.ofInt(0, upUpRate).setDuration(4000);
        animator2.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            expectSpeedText.setText(value + "%");
        });

        // Both counters share the 4 s duration and the accelerating interpolator, so they finish
        // together.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2);
        set.setInterpolator(new AccelerateInterpolator());
        set.start();
        Logger.log(mTag,downloadSpeed,upUpRate);
    }

    private void loadAd() {
        final AdRequest request;
        if (SplashSource.isValidSource(sourceType)) {
            request = new AdRequest.AdRequestBuilder().setAdUnitId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneDesc())
                    .setPlatform(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneId())
                    .build();
        } else {
            request = new AdRequest.AdRequestBuilder().setAdUnitId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
                    .setPlatform(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
                    .build();
        }
        AdManager.getInstance().loadInterstitialAd(this, request, new AdEventListener2() {
            @Override
            public void onShow(AdTraceInfo info) {
                // Reports the shown ad and records it for the splash source; nothing here marks
                // the ad as shown, so showAdOrResult shows it whenever a loader exists.
                ActionManager.getInstance().reportPurchase();
                SGM.onShowAd(sourceType);
            }

            @Override
            public void onAdLoaded(AdError2 error, AdTraceInfo info) {

            }

            @Override
            public void onAdShow(AdTraceInfo info) {
                // Builds the result that the pending showAdOrResult asked for, read from
                // resultCleaned.
                super.onAdShow(info);
                showResult(resultCleaned);
            }

            @Override
            public void onAdEvent(InterstitialAdLoader loader, AdTraceInfo info, boolean preload) {
                // Only stores the loader; a loader arriving after the result is up does not
                // trigger a show.
                adController = loader;
            }
        });
    }

    /**
     * Opens NFActivity before closing once a result was shown.
     */
    @Override
    public void finish() {
        if (resultShown) {
            NFActivity.start(this, sourceType);
        }
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_optimize;
    }

    /**
     * Hands the toolbar to BaseActivity through this override.
     */
    @Override
    protected View getStatusBarTarget() {
        return toolBar;
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, NetOptimizeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Always adds FLAG_ACTIVITY_NEW_TASK, so it suits non-Activity contexts; start needs an
     * Activity and adds no flag.
     */
    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, NetOptimizeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Has no guard against repeats: each call replaces whatever sits in fl_result. The cleaned
     * variant quotes the counters' current text, so after the 4 s counters it shows the final
     * speed and gain; the other variant uses fixed repeat-visit strings. Both then log the result
     * event and post the LabelHolder for the other-entry key.
     */
    public void showResult(boolean showCleaned) {
        resultShown = true;
        optimizingLayout.setVisibility(View.INVISIBLE);
        finishLayout.setVisibility(View.INVISIBLE);
        String title; CharSequence subtitle;
        if (showCleaned) {
            title = getString(R.string.net_opt_result_title);
            subtitle = Html.fromHtml(getString(R.string.net_opt_result_subtitle, curSpeedText.getText().toString(), expectSpeedText.getText().toString()));
        } else {
            title = getString(R.string.net_opt_result_title_2);
            subtitle = getString(R.string.net_opt_result_subtitle_2);
        }
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(title, subtitle, SplashSource.isValidSource(sourceType) ? AdScene.NATIVE_OUTSIDE : AdScene.NATIVE_INTERNAL, 4);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment).commitAllowingStateLoss();
        EventBuilder.create("show_network_improve_result").send();
        EventBus.getDefault().post(new LabelHolder("key_entry_main_other"));
        Logger.log("FuncGuideDialog","功能完成", "key_entry_main_other");
    }

    public static void startFromActivity(Activity activity, int sourceType) {
        Intent intent = new Intent(activity, NetOptimizeActivity.class);
        SplashSource.putSplashSource(intent, sourceType);
        activity.startActivity(intent);
    }

    /**
     * Builds a linear spin about the icon's centre, 800 ms per turn, repeated repeatCount times
     * after the first run; when it ends, the tip is made fully opaque and the icon switches to the
     * done image.
     */
    private Animation createRotateAnimation(int repeatCount, TextView textView, ImageView statusIcon, boolean showResult) {
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(repeatCount);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setAlpha(1);
                statusIcon.setImageResource(R.drawable.ic_speedup_done);
                statusIcon.setAlpha(1f);
                // Only the flagged last check decides the outcome: a speed of zero or less shows a
                // failure toast and closes the screen, otherwise the cleaned result path starts.
                if (showResult) {
                    if (sizeBytes <= 0) {
                        ToastUtils.showToast("检查网络失败");
                        finish();
                    } else {
                        showAdOrResult(true);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }


    /**
     * Stores which result to build in resultCleaned before showing the ad, because onAdShow reads
     * it later; with no loader, the result is built at once.
     */
    public void showAdOrResult(boolean showCleaned) {
        if (adController != null) {
            resultCleaned = showCleaned;
            adController.show(this);
        } else {
            showResult(showCleaned);
        }
    }
}
