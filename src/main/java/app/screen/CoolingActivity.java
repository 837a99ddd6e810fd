/*
 * Runs the phone-cooling screen. On creation it starts loading an interstitial ad, announces the
 * native ad size over EventBus, and plays a scan animation while InstalledAppViewModel loads the
 * installed apps. The scan-result header and fragment appear once the scan animation has ended and
 * the app list has arrived. An appCount emission then starts the cooling animation. When cooling
 * ends, showAdOrResult shows the loaded interstitial if there is one; the ad's show callback or
 * the fallback path puts up CommonCleanResultFragment once, and leaving after that opens
 * NFActivity.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.ad.AdEventListener2;
import com.lanlevio.cleaner.function.dataflow.AdSceneConfig;
import com.lanlevio.cleaner.function.dataflow.LabelHolder;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.packagecleaner.InstalledAppViewModel;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.ui.guide.SGM;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.CoolingScanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.CpuUtils;
import com.lib.common.utils.ScreenUtils;

import new_.double_.action.ActionManager;
import new_.double_.if_.double_.ConfigHolder;
import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import app.ad.listener.InterstitialAdLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机降温
 */
public class CoolingActivity extends BaseActivity {

    /**
     * Views looked up by initViews; every later method assumes initViews already ran, as onCreate
     * arranges before initData.
     */
    CommonHeaderView toolBar;
    ImageView headIcon;             // 扫描前的图标
    ViewGroup scanResultHead;       // 扫描完的标题头
    TextView titleText;
    TextView subtitleText;
    LottieAnimationView coolingScanLottie;
    LottieAnimationView coolingLottie;
    TextView cancelText;

    /**
     * Interstitial loader handed over by onAdEvent; it stays null until then, and while it is null
     * showAdOrResult goes straight to the result.
     */
    private InterstitialAdLoader adController;
    /**
     * Set by the ad's onShow callback so that a later showAdOrResult does not show the same
     * interstitial again.
     */
    private boolean adShown;

    /**
     * Both flags must be true before showResultSubtitle acts: one is set when the scan animation
     * ends, the other when the app list arrives, and whichever comes second reveals the header.
     */
    private boolean scanFinished = false;
    private boolean dataReady = false;
    /**
     * Read from the intent in initData; passed to the scan-result fragment and, while true, makes
     * the back button do nothing.
     */
    private boolean autoOpt = false;

    private CoolingScanResultFragment scanResultFragment;

    private InstalledAppViewModel viewModel;
    /**
     * Native scene sent in the AdSceneConfig event; the result fragment picks its own scene from
     * the splash source instead.
     */
    private static final AdScene adScene = AdScene.NATIVE_INTERNAL;
    /**
     * Guards showCleanResult so the result fragment is added only once; it also tells finish to
     * open NFActivity and tells onAdEvent to show an ad that arrives late.
     */
    private boolean resultShown;

    private static final String KEY_AUTO_OPT = "intent_key_auto_opt";
    /**
     * Splash source read from the intent; it picks outside versus internal ad scenes and is passed
     * on to SGM and NFActivity.
     */
    private int sourceType;

    private void initViews() {
        toolBar = findViewById(R.id.tool_bar);
        headIcon = findViewById(R.id.iv_head);
        scanResultHead = findViewById(R.id.lay_scan_result_head);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_subtitle);
        coolingScanLottie = findViewById(R.id.lottie_cooling_scan);
        coolingLottie = findViewById(R.id.lottie_cooling);
        cancelText = findViewById(R.id.tv_cancel);
        // The cancel link logs a close event and leaves; initData decides whether it is visible at
        // all.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBuilder.create("click_close_from_phone_cool_detail").send();
                finish();
            }
        });
    }

    /**
     * Adds the fragment into fl_scan_result with autoOpt as its argument; commitAllowingStateLoss
     * lets the commit go through even after the state was saved, at the cost of it not being
     * restored.
     */
    private void showScanResultFragment() {
        scanResultFragment = new CoolingScanResultFragment();
        Bundle arg = new Bundle();
        arg.putBoolean("args_auto_cooling", autoOpt);
        scanResultFragment.setArguments(arg);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_scan_result, scanResultFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Substitutes 35 when the CPU reading is zero or negative, so showResultSubtitle always has a
     * value to grade; a failed reading therefore lands in the middle band, since 35 is not below
     * 30 but is below 40.
     */
    private float getTemperature() {
        float temperature = CpuUtils.getCpuTemperature();
        if (temperature <= 0.0f) {
            temperature = 35;
        }
        return temperature;
    }

    /**
     * Removes the fragment only if it was created and is still attached, so calling this before
     * showScanResultFragment ran, or calling it twice, does nothing.
     */
    private void removeScanResultFragment() {
        if (scanResultFragment != null && scanResultFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .remove(scanResultFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Posts the native ad scene with a width equal to the screen width less the
     * ScreenUtils.dpToPxRounded value for 32, for whichever subscriber lays out that ad.
     */
    private void postNativeAdEvent() {
        AdSceneConfig config = new AdSceneConfig(adScene, ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32));
        EventBus.getDefault().post(config);
    }

    /**
     * Chooses the outside interstitial scene for a valid splash source and the internal one
     * otherwise, using the scene's desc as the ad unit id and its id as the platform.
     */
    private void loadAd() {
        final AdRequest request;
        if (SplashSource.isValidSource(sourceType)) {
            request = new AdRequest.AdRequestBuilder()
                    .setAdUnitId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneDesc())
                    .setPlatform(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneId())
                    .build();

        } else {
            request = new AdRequest.AdRequestBuilder()
                    .setAdUnitId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
                    .setPlatform(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
                    .build();
        }
        AdManager.getInstance().loadInterstitialAd(this, request, new AdEventListener2() {
            @Override
            public void onShow(AdTraceInfo info) {
                // Records the shown ad for the source, reports it through ActionManager and marks
                // adShown so the ad is not shown twice.
                SGM.onShowAd(sourceType);      // 如果第三方加载成功
                ActionManager.getInstance().reportPurchase();
                adShown = true;
            }

            @Override
            public void onAdLoaded(AdError2 error, AdTraceInfo info) {

            }

            @Override
            public void onAdShow(AdTraceInfo info) {
                // Showing the ad also puts up the result behind it; showCleanResult ignores repeat
                // calls.
                super.onAdShow(info);
                showCleanResult();

            }

            @Override
            public void onAdEvent(InterstitialAdLoader loader, AdTraceInfo info, boolean preload) {
                // Keeps the loader for showAdOrResult; if the result is already on screen when the
                // loader arrives, showAdOrResult shows the ad then, unless adShown is already set.
                adController = loader;
                if (resultShown) {
                    showAdOrResult();
                }
            }
        });

    }

    /**
     * Must run after initViews because it configures toolBar and cancelText. The ad starts loading
     * before any animation so it can be ready when cooling ends, and viewModel is assigned before
     * playScanAnimation uses it.
     */
    private void initData() {
        autoOpt = getIntent().getBooleanExtra(KEY_AUTO_OPT, false);
        sourceType = SplashSource.getSplashSource(getIntent());
        ScreenUtils.setStatusBarPadding(this, toolBar);
        toolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        loadAd();
        postNativeAdEvent();
        viewModel = ViewModelProviders.of(this).get(InstalledAppViewModel.class);
        // The app list arriving is one half of the header gate and also adds the scan-result
        // fragment.
        viewModel.installedApps.observe(this, list -> {
            dataReady = true;
            showResultSubtitle();
            showScanResultFragment();
        });
        // Every appCount emission logs the cooling click and starts the cooling animation.
        viewModel.appCount.observe(this, integer ->
        {
            EventBuilder.create("click_phone_cool_btn").send();
            startCooling();
        });
        playScanAnimation();
        EventBuilder.create("show_phone_cool_detail").send();
        SGM.onShowPage(sourceType);
        // The cancel link shows only for a valid splash source with ads enabled; INVISIBLE keeps
        // its layout space.
        if (SplashSource.isValidSource(sourceType) && ConfigHolder.isAdEnabled()) {
            cancelText.setVisibility(View.VISIBLE);
        } else {
            cancelText.setVisibility(View.INVISIBLE);
        }

        if(SplashSource.isFromKeyType(getIntent())){
            FuncGuideHelper.showDetail("key_main_entry_cooling");
        }
    }

    /**
     * Starts the app load and the scan Lottie together; when the Lottie ends it fades out over 300
     * ms and sets scanFinished, which reveals the header if the list is already in.
     */
    private void playScanAnimation() {
        viewModel.loadInstalledApps();
        coolingScanLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                coolingScanLottie.animate().alpha(0f).setDuration(300);
                scanFinished = true;
                showResultSubtitle();
            }
        });
        coolingScanLottie.playAnimation();
    }

    /**
     * Grades the temperature into three subtitles: below 30, from 30 to below 40, and 40 or more;
     * for example 42.5 gives the third. The header then fades from alpha 0 to 1 over 300 ms.
     */
    private void showResultSubtitle() {
        if (dataReady && scanFinished) {
            float temperature = getTemperature();
            int subtitleRes;
            if (temperature < 30) {
                subtitleRes = R.string.cooling_scan_result_subtitle1;
            } else if (temperature < 40) {
                subtitleRes = R.string.cooling_scan_result_subtitle2;
            } else {
                subtitleRes = R.string.cooling_scan_result_subtitle3;
            }
            subtitleText.setText(subtitleRes);
            scanResultHead.setVisibility(View.VISIBLE);
            scanResultHead.setAlpha(0f);
            scanResultHead.animate().alpha(1f).setDuration(300);
        }
    }

    /**
     * Opens NFActivity before closing only once a result was shown, then posts a LabelHolder for
     * the cooling entry after super.finish.
     */
    @Override
    public void finish() {
        if (resultShown) {
            NFActivity.start(this, sourceType);
        }
        super.finish();
        EventBus.getDefault().post(new LabelHolder("key_main_entry_cooling"));
    }

    /**
     * Cancels a still-running scan Lottie, hides the scan header and fragment, and plays the
     * cooling Lottie; when it ends, the Lottie is hidden and showAdOrResult takes over.
     */
    public void startCooling() {
        cancelText.setVisibility(View.INVISIBLE);
        if (coolingScanLottie != null && coolingScanLottie.isAnimating()) {
            coolingScanLottie.cancelAnimation();
        }
        headIcon.setVisibility(View.GONE);
        scanResultHead.setVisibility(View.GONE);

        removeScanResultFragment();
        coolingLottie.setVisibility(View.VISIBLE);
        coolingLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                coolingLottie.setVisibility(View.INVISIBLE);
                showAdOrResult();
            }
        });
        coolingLottie.playAnimation();
    }


    /**
     * The resultShown check makes this run once, even though both the ad's onAdShow and the
     * fallback in showAdOrResult call it. The native scene follows the splash source, and the
     * title string is parsed as HTML.
     */
    public void showCleanResult() {
        if (!resultShown) {
            resultShown = true;
            String subtitle = getString(R.string.cooling_result_subtitle);
            CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(Html.fromHtml(getString(R.string.cooling_result_title)), subtitle, SplashSource.isValidSource(sourceType) ? AdScene.NATIVE_OUTSIDE : AdScene.NATIVE_INTERNAL
                    , 3);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_result, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Back does nothing while the cooling Lottie runs or on auto-optimize launches, so those flows
     * cannot be left halfway through with back.
     */
    @Override
    public void onBackPressed() {
        if (coolingLottie != null && coolingLottie.isAnimating()) {
            return;
        }
        if (autoOpt) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cooling;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    /**
     * Shows the interstitial if one was handed over and not yet shown, otherwise goes straight to
     * the result; synchronized serializes callers on this activity instance.
     */
    public synchronized void showAdOrResult() {
        if (adController != null && !adShown) {
            adController.show(this);
        } else {
            showCleanResult();
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which Android requires for
     * starts from such contexts.
     */
    public static void start(Context context, boolean autoOpt) {
        Intent intent = new Intent(context, CoolingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_AUTO_OPT, autoOpt);
        context.startActivity(intent);
    }

    /**
     * Same as start, but also writes the splash source so the ad scenes and SGM tracking follow
     * it.
     */
    public static void startWithSource(Context context, boolean autoOpt, @SplashSource.SplashSourceType int sourceType) {
        Intent intent = new Intent(context, CoolingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SplashSource.putSplashSource(intent, sourceType);
        intent.putExtra(KEY_AUTO_OPT, autoOpt);
        context.startActivity(intent);
    }

    /**
     * 从页面跳转
     */
    public static void startFromActivity(Activity activity, int sourceType) {
        // Always launches with auto-optimize on, so back is blocked on the new screen.
        Intent intent = new Intent(activity, CoolingActivity.class);
        intent.putExtra(KEY_AUTO_OPT, true);
        SplashSource.putSplashSource(intent, sourceType);
        activity.startActivity(intent);
    }
}
