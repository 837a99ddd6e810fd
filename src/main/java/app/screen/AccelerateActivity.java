/*
 * Runs a speed-up screen: a loading layout stays up until the view model's installed-app list
 * arrives, then a scan fragment fills fl_result, and the arrival of the app count starts an exit
 * animation. When the animation ends, tryShowAd shows the interstitial if one has been handed
 * over; otherwise the result fragment replaces the scan area directly. The flags resultShown and
 * adShown, together with pendingAd, are shared by the ad callbacks and the animation listener, so
 * the result page is built once no matter which event comes second. In an auto run, back and the
 * toolbar's left icon do nothing until the result is shown.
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
import android.widget.FrameLayout;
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
import com.lanlevio.cleaner.function.dataflow.TimedToggle;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.keeplive.KeepLiveManager;
import com.lanlevio.cleaner.function.packagecleaner.InstalledAppViewModel;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.ui.guide.SGM;
import com.lanlevio.cleaner.view.adapter.HomeEntryAdapter;
import com.lanlevio.cleaner.v.fragment.AccelerateScanResultFragment;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.utils.PreferenceStore;
import com.lib.common.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import new_.double_.action.ActionManager;
import new_.double_.if_.double_.ConfigHolder;
import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import app.ad.listener.InterstitialAdLoader;

import org.greenrobot.eventbus.EventBus;

public class AccelerateActivity extends BaseActivity {
    /**
     * Intent extra key written by all three launch helpers and read in parseIntent; a missing
     * extra reads as false.
     */
    private static final String EXTRA_IS_AUTO = "IS_AUTO";
    /**
     * Native ad scene sent in the AdSceneConfig event, and used for the result fragment unless
     * sceneId is a valid splash source.
     */
    private static final AdScene AD_SCENE = AdScene.NATIVE_INTERNAL;

    /**
     * Copied from the intent; while true and the result is not yet shown, back and the toolbar's
     * left icon are ignored.
     */
    private boolean isAuto;
    /**
     * Set once by showResultPage; it stops the result fragment from being built twice and makes
     * finish() start NFActivity.
     */
    private boolean resultShown;
    /**
     * Set in the ad's onShow callback; after that, tryShowAd goes to the result page instead of
     * showing pendingAd again.
     */
    private boolean adShown;
    /**
     * App count received from the view model; it is formatted into acc_result_title when the
     * result page is built.
     */
    private int accelerateCount;
    /**
     * Splash source read from the intent; it picks the outside or internal ad scenes and is passed
     * to SGM and NFActivity.
     */
    private int sceneId;

    CommonHeaderView toolBar;
    LottieAnimationView accAnimView;
    FrameLayout loadingLayout;
    TextView cancelView;

    /**
     * Kept so that removeScanFragment can take the fragment out before the exit animation; it is
     * null until the installed-app list arrives.
     */
    private AccelerateScanResultFragment scanFragment;

    /**
     * Interstitial handed over by onAdEvent; while it is null, tryShowAd falls through to the
     * result page.
     */
    private InterstitialAdLoader pendingAd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accelerate;
    }

    /**
     * Binds the views. The cancel button logs an event and calls finish(), which then decides
     * whether NFActivity is started.
     */
    private void initViews() {
        toolBar = this.findViewById(R.id.tool_bar);
        accAnimView = this.findViewById(R.id.lottie_acc);
        loadingLayout = this.findViewById(R.id.fl_loading);
        cancelView = this.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventBuilder.create("click_close_from_phone_speed_detail").send();
                AccelerateActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Adds the fragment rather than replacing it; commitAllowingStateLoss lets this run from a
     * LiveData observer even after the state has been saved.
     */
    private void showScanFragment() {
        scanFragment = AccelerateScanResultFragment.newInstance(isAuto);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out).add(R.id.fl_result, scanFragment).commitAllowingStateLoss();
        EventBuilder.create("show_phone_speed_detail").send();
    }

    /**
     * Does nothing when the installed-app list never arrived, because scanFragment is then still
     * null.
     */
    private void removeScanFragment() {
        if (scanFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(scanFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The ad load starts first, so it runs alongside the scan and the animation. The view-model
     * wiring is posted to toolBar so it runs after layout, and loadInstalledApps is called last so
     * that both observers are registered before any data can arrive.
     */
    private void initObservers() {
        loadInterstitialAd();
        postScanEvent();
        toolBar.post(new Runnable() {
            @Override
            public void run() {
                toolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
                    @Override
                    public void onLeftClick(View v) {
                        // Same rule as onBackPressed: an auto run cannot be left until the result
                        // is shown.
                        if (isAuto && !resultShown) {
                            return;
                        }
                        finish();
                    }
                });
                InstalledAppViewModel installedAppViewModel = ViewModelProviders.of(AccelerateActivity.this).get(InstalledAppViewModel.class);
                installedAppViewModel.installedApps.observe(AccelerateActivity.this, installedApps -> {
                    loadingLayout.setVisibility(View.GONE);
                    showScanFragment();
                });
                // Receiving the count ends the scan phase: the run time is stored under
                // sp_key_acc_last_time, and the exit animation started here is what eventually
                // reaches tryShowAd.
                installedAppViewModel.appCount.observe(AccelerateActivity.this, appCount -> {
                    PreferenceStore.obtain("cleaner_cache").putLong("sp_key_acc_last_time", System.currentTimeMillis());
                    EventBus.getDefault().post(new TimedToggle("key_main_entry_speedup", 0L, true));
                    HomeEntryAdapter.boosterChecked = true;
                    accelerateCount = appCount;
                    startExitAnimation();
                });
                installedAppViewModel.loadInstalledApps();
                SGM.onShowPage(sceneId);
            }
        });
    }

    private void postScanEvent() {
        // The width passed is the screen width minus 32dp; for example, 1080px at density 3 gives
        // 1080 - 96 = 984px.
        EventBus.getDefault().post(new AdSceneConfig(AD_SCENE,
                ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32.0F)));
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        // A valid splash source selects INTERACTION_VIDEO_OUTSIDE and any other source selects the
        // internal scene; each uses the scene's desc as unit id and its id as platform.
        if (SplashSource.isValidSource(sceneId)) {
            adRequest = new AdRequest.AdRequestBuilder()
                    .setAdUnitId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneDesc())
                    .setPlatform(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneId())
                    .build();
        } else {
            adRequest = new AdRequest.AdRequestBuilder()
                    .setAdUnitId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
                    .setPlatform(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
                    .build();
        }
        // The ad can arrive before or after the exit animation ends. If it arrives first, it waits
        // in pendingAd for onAnimationEnd. If it arrives after the result is up, onAdEvent shows
        // it at once.
        AdManager.getInstance().loadInterstitialAd(this, adRequest, new AdEventListener2() {
            @Override
            public void onShow(AdTraceInfo adTraceInfo) {
                // Marks adShown so that a later tryShowAd call shows the result instead of the
                // same ad again.
                ActionManager.getInstance().reportPurchase();
                SGM.onShowAd(sceneId);
                adShown = true;
                KeepLiveManager.getInstance().showSpeedupVideoAdFirst();
            }

            @Override
            public void onAdLoaded(AdError2 errorInfo, AdTraceInfo adTraceInfo) {
            }

            @Override
            public void onAdShow(AdTraceInfo adTraceInfo) {
                super.onAdShow(adTraceInfo);
                // Runs when the ad closes: the flow goes on to the result page.
                showResultPage();
            }

            @Override
            public void onAdEvent(InterstitialAdLoader provider, AdTraceInfo adTraceInfo, boolean toBeDestroyed) {
                // If the result is already showing, the ad is shown over it now; otherwise it
                // waits for the animation end.
                pendingAd = provider;
                if (resultShown) {
                    tryShowAd();
                }
            }
        });
    }

    /**
     * Must run after initViews because it uses toolBar and cancelView, and it is the caller that
     * starts initObservers.
     */
    private void parseIntent() {
        isAuto = getIntent().getBooleanExtra(EXTRA_IS_AUTO, false);
        sceneId = SplashSource.getSplashSource(getIntent());
        if (isAuto) {
            // Records that an auto run has happened at least once.
            PreferenceStore.obtain("cleaner_cache").putBoolean("sp_key_has_auto_start_acc", true);
        }
        ScreenUtils.setStatusBarPadding(this, toolBar);
        initObservers();
        EventBuilder.create("show_acc_page").send();
        // Cancel is visible only for a valid splash source with cancel enabled in ConfigHolder;
        // INVISIBLE keeps its layout space.
        if (SplashSource.isValidSource(sceneId) && ConfigHolder.isCancelEnabled()) {
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.INVISIBLE);
        }
        if(SplashSource.isFromKeyType(getIntent())){
            FuncGuideHelper.showDetail("key_main_entry_speedup");
        }
        KeepLiveManager.getInstance().showSpeedupDetailFirst();
    }

    @Override
    public void finish() {
        if (resultShown) {
            NFActivity.start(this, sceneId);
        }
        EventBusUtil.postSticky(new TaggedValue<>(266));
        super.finish();
        EventBus.getDefault().post(new LabelHolder("key_main_entry_speedup"));
    }

    /**
     * Hides cancel and removes the scan fragment so only the animation is visible; the listener
     * added here makes the animation end the point where tryShowAd runs.
     */
    public void startExitAnimation() {
        cancelView.setVisibility(View.INVISIBLE);
        removeScanFragment();
        accAnimView.setVisibility(View.VISIBLE);
        accAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                accAnimView.setVisibility(View.INVISIBLE);
                tryShowAd();
            }
        });
        accAnimView.playAnimation();
        KeepLiveManager.getInstance().showSpeedupAnimFirst();
    }

    // Shows the loaded ad if it has not been shown yet, otherwise goes straight to the result page.
    public void tryShowAd() {
        if (pendingAd != null && !adShown) {
            pendingAd.show(this);
        } else {
            showResultPage();
        }
    }

    @Override
    public void onBackPressed() {
        if (isAuto && !resultShown) {
            return;
        }
        // Back is also ignored while the exit animation plays, so the flow cannot be cut between
        // the scan and the ad.
        if (accAnimView != null && accAnimView.isAnimating()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        parseIntent();
    }

    public void showResultPage() {
        // Reached both from tryShowAd and from the ad's onAdShow; the flag turns the second
        // arrival into a no-op.
        if (resultShown) {
            return;
        }
        resultShown = true;
        // The title is parsed as HTML after accelerateCount is formatted into acc_result_title.
        // The ad scene is NATIVE_OUTSIDE for a valid splash source and NATIVE_INTERNAL otherwise.
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                Html.fromHtml(getString(R.string.acc_result_title, accelerateCount)),
                getString(R.string.acc_result_subtitle), SplashSource.isValidSource(sceneId) ? AdScene.NATIVE_OUTSIDE : AD_SCENE, 1);
        // replace clears whatever is in fl_result, so any scan fragment still there is removed as
        // well.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out).replace(R.id.fl_result, fragment).commitAllowingStateLoss();
    }

    /**
     * A context that is not an Activity, such as a service, needs FLAG_ACTIVITY_NEW_TASK to start
     * an activity.
     */
    public static void launch(Context context, boolean isAuto) {
        Intent intent = new Intent(context, AccelerateActivity.class);
        intent.putExtra(EXTRA_IS_AUTO, isAuto);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as launch, but it also stores the splash source, which decides the ad scenes and the
     * cancel button.
     */
    public static void launchWithScene(Context context, boolean isAuto,
                                       @SplashSource.SplashSourceType int sceneId) {
        Intent intent = new Intent(context, AccelerateActivity.class);
        intent.putExtra(EXTRA_IS_AUTO, isAuto);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SplashSource.putSplashSource(intent, sceneId);
        context.startActivity(intent);
    }

    /**
     * Always an auto run, so back stays blocked until the result page is shown.
     */
    public static void launchAuto(Context context, int sceneId) {
        Intent intent = new Intent(context, AccelerateActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_IS_AUTO, true);
        SplashSource.putSplashSource(intent, sceneId);
        context.startActivity(intent);
    }
}
