/*
 * Hosts the main pager of tool and feed tabs and sets up ads, services and the exit flow around
 * it. onCreate registers with EventBus and builds the permission controller, view model and pager
 * adapter. It then hands the launch intent to handleIntent, which passes the disable flag to the
 * controller; this activity is the controller's Callback2. onNeedAccessibility is where the pager
 * gets its adapter and the loading cover is hidden. Native ads are preloaded both directly and
 * from sticky AdSceneConfig events, and LabelHolder events choose between a permission dialog and
 * a guide dialog.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.AutoPermissionManager;
import com.lanlevio.cleaner.function.InterstitialAdManager;
import com.lanlevio.cleaner.function.dataflow.AdSceneConfig;
import com.lanlevio.cleaner.function.dataflow.LabelHolder;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.free.VipManager;
import com.lanlevio.cleaner.function.keeplive.KeepLiveManager;
import com.lanlevio.cleaner.function.packagecleaner.JunkScanViewModel;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.provider.AMM;
import com.lanlevio.cleaner.monitor.SpeedDetector;
import com.lanlevio.cleaner.service.ForegroundNotification2;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.ui.exit.EA;
import com.to.tosdk.exit.ExitDialogListener;
import com.to.tosdk.exit.ExitDialogManager;
import com.lanlevio.cleaner.v.dialog.FuncGuideDialog;
import com.lanlevio.cleaner.v.dialog.PermissionDialog;
import com.lanlevio.cleaner.v.fragment.main.KsWrapFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lanlevio.cleaner.v.fragment.main.MainFragment;
import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;
import com.lanlevio.cleaner.v.widget.MainTabLayout;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.new__2;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.utils.PreferenceStore;
import com.lib.common.utils.ProUtils;
import com.lib.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import new_.double_.if_.double_.ConfigManager;
import new_.double_.if_.double_.SettingItem;
import new_.double_.action.ActionManager;
import app.ad.core.AdRequest;
import app.ad.core.AdManager;

import app.screen.AccelerateActivity;
import app.keepalive.notify.EmptyPlaceholder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements AutoPermissionManager.Callback2 {

    /**
     * Boolean intent extra; when true, onCreate logs an entry event and posts a sticky tagged
     * value 270.
     */
    public static final String EXTRA_FROM_SPLASH_HOME = "intent_key_from_splash_home";
    /**
     * Boolean intent extra read by handleIntent on every launch and new intent and passed to the
     * permission wall controller; an absent extra counts as false.
     */
    public static final String EXTRA_DISABLE_PAPER = "intent_key_disable_paper";
    /**
     * Six hours in milliseconds (6 × 3,600,000 = 21,600,000); the permission dialog is shown again
     * only after more than this much time has passed.
     */
    private static final int EXTRA_CHECK_INTERVAL = 6 * 60 * 60 * 1000;

    /**
     * The three view fields are filled by MainActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    MainTabLayout mTabLayout;
    @BindView(R.id.fl_loading)
    FrameLayout mflLoading;
    /**
     * Must exist before handleIntent runs, since handleIntent calls it for every intent, including
     * the one in onCreate.
     */
    private AutoPermissionManager paperController;
    private MainPagerAdapter pagerAdapter;
    /**
     * Created only in initData, so the page listener checks it for null before use.
     */
    private InterstitialAdManager pageChangeHandler;
    private JunkScanViewModel viewModel;
    private MainDetailManager mainPageController;

    /**
     * Time of the last back press that reached the double-press check; it starts at 0, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime;
    private boolean disablePaper = false;

    /**
     * Builds the request from the internal interaction video scene, with its id as platform and
     * its description as ad unit id; called from initAds and again for each tag 267 event.
     */
    private void preloadInteractionAd() {
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setPlatform(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
                .setAdUnitId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
                .build();
        AdManager.getInstance().preloadInterstitialAd(this, request);
    }

    /**
     * The native preloads call the same method that sticky AdSceneConfig events reach, so a direct
     * call and an event build the same kind of request.
     */
    private void initAds() {
        preloadInteractionAd();
        onNativeAdPreloadEvent(new AdSceneConfig(AdScene.NATIVE_INTERNAL));
        onNativeAdPreloadEvent(new AdSceneConfig(AdScene.NATIVE_RESULT_BACK));
        preloadExternalNativeAd();
    }

    /**
     * True only in the pro build, for a user who is not VIP, when config enables the try dialog;
     * onFunctionResult uses it to decide whether the permission dialog may appear.
     */
    private boolean shouldShowPermissionGuide() {
        return ProUtils.isPro() && !VipManager.isVip(this) && ConfigManager.isTryDialogEnabled();
    }

    /**
     * Unlike the two internal native slots, the external slot is preloaded only when ads are
     * enabled in config.
     */
    private void preloadExternalNativeAd() {
        if (ConfigManager.isAdEnabled()) {
            onNativeAdPreloadEvent(new AdSceneConfig(AdScene.NATIVE_EXTERNAL));
        }
    }

    /**
     * Finishes the main screen once the controller calls back: it logs the show event, posts the
     * pager setup, notifies the view model and adds the page listener that may trigger
     * interstitials.
     */
    @Override
    public void onNeedAccessibility() {

        EventBuilder.create("show_main").send();
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // A limit of 4 keeps up to four pages on each side alive, so with at most four
                // tabs no built fragment is destroyed by paging.
                mViewPager.setOffscreenPageLimit(4);
                mViewPager.setAdapter(pagerAdapter);
                mTabLayout.setupViewPager(mViewPager);
                mflLoading.setVisibility(View.GONE);
            }
        });

        // A fresh marker object notifies stateLiveData observers; postValue delivers it on the
        // main thread.
        viewModel.stateLiveData.postValue(new Object());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Positions 1, 2 and 3 qualify, which is every tab except home; an offset of 0
                // means the pager rests exactly on position i, so settling on tab 2 calls
                // shouldShow(2).
                boolean stateChanged = (i == 2 || i == 3) || (i == 1);
                if (stateChanged && v == 0) {
                    if (pageChangeHandler != null) {
                        pageChangeHandler.shouldShow(i);
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        KeepLiveManager.getInstance().showMainPageFirst();
    }

    @Override
    public void onShowWall() {
        AccelerateActivity.launch(this, true);
    }

    /**
     * Any EmptyPlaceholder event sends the whole task to the background instead of finishing the
     * activity.
     */
    @Subscribe
    public void handleMoveBackEvent(EmptyPlaceholder event) {
        moveTaskToBack(true);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped first; the exit logic runs only when the stack is
        // empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            if (ConfigManager.isAdEnabled()) {
                // A press within 1500 ms of the previous one counts as the second press: presses
                // at 10,000 and 11,200 ms differ by 1,200 and exit, while 10,000 and 12,000 only
                // show the toast again.
                if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                    // When the exit ad config exists and is enabled, leaving waits for the exit
                    // dialog; otherwise exitWithAd runs at once.
                    SettingItem exitAd = ConfigManager.getExitAdConfig();
                    if (exitAd != null && exitAd.enabled) {
                        // the exit dialog asks first; its confirm leaves through the exit splash (its own switch)
                        ExitDialogManager.show(getSupportFragmentManager(), AdScene.NATIVE_INTERNAL.getAdSceneId(), new ExitDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                // exitWithAd is handed to showSplashAd as the step to run after
                                // the splash ad.
                                AdManager.getInstance().showSplashAd(MainActivity.this, MainActivity.this::exitWithAd);
                            }
                        });
                    } else {
                        exitWithAd();
                    }
                } else {
                    ToastUtils.showToast("再按一次退出");
                }
                // Stored after both branches, so each press restarts the 1.5-second window.
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Without ads, the second press goes to the default back handling of the base
                // activity.
                if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                    super.onBackPressed();
                } else {
                    ToastUtils.showToast("再按一次退出");
                }
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Calls super.onBackPressed rather than this class's override, so the double-press logic is
     * not entered again; keep-alive is stopped after the back handling.
     */
    private void exitWithAd() {
        EA.start(this);
        EventBuilder.create("quit_app_action").send();
        super.onBackPressed();
        KeepLiveManager.getInstance().stopKeepLive();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; registering also delivers any sticky AdSceneConfig
        // already posted, which starts another native preload.
        EventBus.getDefault().register(this);
        paperController = new AutoPermissionManager(this);
        viewModel = new ViewModelProvider(this).get(JunkScanViewModel.class);
        // The adapter is built here but attached to the pager only in onNeedAccessibility.
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        mainPageController = MainDetailManager.getInstance();
        // Paired with release in onDestroy.
        mainPageController.attach(this);
        // Must run after paperController is created, because handleIntent calls it.
        handleIntent(getIntent());
        initAds();
        // The network optimizer reads the speed that these measure.
        SpeedDetector.getInstance().start();
        SpeedDetector.getInstance().measureSpeed();
        // OptNotificationService is started only when notification listener access is granted.
        if (OptNotificationService.isNotificationListenerEnabled(this)) {
            startService(new Intent(this, OptNotificationService.class));
        }

        if (getIntent().getBooleanExtra(EXTRA_FROM_SPLASH_HOME, false)) {
            EventBuilder.create("enter_main_from_splash_home").send();
            // Posted sticky so a subscriber that registers later still receives tag 270.
            EventBusUtil.postSticky(new TaggedValue<>(270));
        }

        if (!AMM.isH(this)) {
            ForegroundNotification2.updateNotification();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MainDetailManager.getInstance().release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionResult(LabelHolder evt) {

        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (shouldShowPermissionGuide()) {
            PreferenceStore ps = PreferenceStore.obtain("cleaner_cache");
            long lastShowTime = ps.getLong("sp_key_permission_guide_last_time");
            // For example, a last show seven hours ago gives 25,200,000 > 21,600,000, so the
            // permission dialog shows and the time is stored; an event one hour later then gets
            // the guide dialog.
            if (System.currentTimeMillis() - lastShowTime > EXTRA_CHECK_INTERVAL) {
                PermissionDialog.show(this);
                ps.commitLong("sp_key_permission_guide_last_time", System.currentTimeMillis());
            } else {
                FuncGuideDialog.show(this, evt.label);
            }
        } else {
            FuncGuideDialog.show(this, evt.label);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractionAdPreloadEvent(TaggedValue evt) {
        if (evt.getTag() == 267) {
            preloadInteractionAd();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNativeAdPreloadEvent(AdSceneConfig evt) {
        if (evt == null || evt.scene == null) return;
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setPlatform(evt.scene.getAdSceneId())
                .setAdUnitId(evt.scene.getAdSceneDesc())
                .setSize(evt.topOffset, 0)
                .build();
        AdManager.getInstance().preloadNativeAd(getApplicationContext(), request);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs intent handling again, so reusing this activity still applies the new extras and
        // entry action.
        handleIntent(intent);
    }

    /**
     * Builds a fixed page list once: home and deep clean always, plus two feed pages when the news
     * tab is enabled, so getCount is 2 or 4; only the visible page is resumed.
     */
    private static class MainPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MainPagerAdapter(Activity activity, @NonNull FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = new ArrayList<>();
            fragments.add(new MainFragment());
            fragments.add(new DeepCleanFragment());
            if (ConfigManager.isNewsFeedsTabEnabled()) {
                fragments.add(new KsWrapFragment());
                fragments.add(NewsPagerFragment.newInstance(true));
            }
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * The null check covers calls made before the views are bound.
     */
    public void scrollToHome() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Passes the disable flag to the permission wall, then routes the splash entry action. With a
     * MainFragment attached, action 1 selects the home tab and other actions go to the fragment;
     * without one, the action is posted as sticky tag 271. Returns the action.
     */
    private int handleIntent(Intent intent) {
        disablePaper = intent.getBooleanExtra(EXTRA_DISABLE_PAPER, false);
        paperController.showPermissionWall(disablePaper);

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        MainFragment mainFragment = null;
        // Keeps the last MainFragment in the manager's list; before the pager attaches its
        // fragments there is none, which sends the action down the sticky path.
        for (Fragment fragment : fragments) {
            if (fragment instanceof MainFragment) {
                mainFragment = (MainFragment) fragment;
            }
        }

        int action = SplashSource.getSplashSource(intent);
        if (mainFragment != null) {
            if (action == 1) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                }
            } else {
                mainFragment.dispatchEntryAction(action);
            }
        } else {
            // Sticky so the action can be read by a subscriber that registers later.
            EventBusUtil.postSticky(new TaggedValue<>(271, action));
        }

        // entry actions 1 to 5 come from the resident notification
        if (action == 1
                || action == 2
                || action == 3
                || action == 4
                || action == 5) {
            EventBuilder.create("resident_notification_click").send();
        }

        return action;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ActionManager.getInstance().reportActive();
        ActionManager.getInstance().reportRegister();
        pageChangeHandler = new InterstitialAdManager(this);
    }

    @Override
    public void startKeepAlive(new__2 callback) {
        int wallpaper = R.drawable.img_wallpaper;
        if (ProUtils.isPro()) {
            if (Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 27) {
                wallpaper = R.drawable.img_wallpaper_top;
            }
        }
        KeepLive.synchronized__7(BaseApplication.getInstance(), wallpaper, callback);
    }
}
