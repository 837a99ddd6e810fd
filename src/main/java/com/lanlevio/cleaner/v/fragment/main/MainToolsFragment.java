/*
 * Shows the main screen's tool list and routes each item tap, by its title resource, to app
 * management, chat cleaning, network optimisation, camera detection, notification management or
 * pinning a home widget. The adapter is built only in lazyLoad, so the EventBus handlers
 * registered in onCreate check it for null and ignore events that arrive earlier. Camera detection
 * and notification management sit behind a rewarded video. Both flows lay a full-screen loading
 * overlay over the activity content, show the ad once it has loaded, and remove the overlay by its
 * id. The camera unlock lives only in this fragment instance, while the notification unlock is
 * stored in preferences.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.dataflow.TimedToggle;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.widget.WidgetHelper;
import com.lanlevio.cleaner.public_.clean.TypeInfo;
import com.lanlevio.cleaner.public_.entry.MainEntryBean;
import com.lanlevio.cleaner.v.a.AppsDeleteActivity;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.CctvDetectActivity;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lanlevio.cleaner.view.adapter.MainToolsAdapter;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.PreferenceStore;
import com.lib.common.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.base.ui.widget.SafeLottieAnimationView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import app.ad.core.reward.RewardedAdAdapter;
import app.ad.core.reward.RewardedVideoLoader;
import app.screen.NetOptimizeActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainToolsFragment extends BaseBlurFragment {

    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.card_view)
    FrameLayout mCardView;
    private MainToolsAdapter toolsAdapter;
    /**
     * Set when a camera-scan reward video starts playing; it is not saved, so a new instance of
     * this fragment asks for the video again.
     */
    private boolean rewardUnlocked;
    /**
     * Counts the detection screens opened from here; only the first one gets true passed to
     * CctvDetectActivity.start.
     */
    private int cctvDetectCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events arrive for the whole fragment
        // lifetime, including while its view does not exist.
        EventBusUtil.register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaggedValue stickyEvent) {

        // EventBus matches subscribers by the erased TaggedValue type, so every TaggedValue
        // reaches both this handler and onReceiveNotificationCount; tags not listed here, such as
        // 263, fall through to default.
        switch (stickyEvent.getTag()) {
            case 260:
                if (toolsAdapter != null) {
                    toolsAdapter.setWidgetEnabled(true);
                }
                break;
            case 261:
                if (toolsAdapter != null) {
                    toolsAdapter.setWidgetEnabled(false);
                }
                break;
            case 262:
                if (toolsAdapter != null) {
                    // Counts the installed non-system packages again on each event instead of
                    // keeping the number.
                    toolsAdapter.updateAppCount(AppUtils.getNonSystemPackages(requireContext()).size());
                }
                break;
            default:
                break;
        }
    }

    /**
     * QQ清理入口的变化时 只更新清理信息 不重新加载。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEntryChanged(TimedToggle toggle) {

        // Only toggles labelled key_main_entry_qq apply, and their durationMs is passed to the
        // adapter as the QQ cleaner size; other labels, and events that arrive before lazyLoad,
        // are dropped.
        if (toolsAdapter != null && "key_main_entry_qq".equals(toggle.label)) {
            toolsAdapter.updateQqCleanerSize(toggle.durationMs);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNotificationCount(TaggedValue<Integer> tagValue) {
        // Tag 263 refreshes only the notification item; the same event also reaches onEvent, which
        // ignores it.
        if (tagValue.getTag() == 263) {
            if (toolsAdapter != null) {
                toolsAdapter.refreshNotificationItem();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tools;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted sticky, so a subscriber that registers later still receives tag 265.
        EventBusUtil.postSticky(new TaggedValue<>(265));
    }

    private void openChatClean() {
        // Opens the QQ chat cleaner only when the storage permission is granted; a denial does
        // nothing.
        final Disposable disposable = new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    ChatCleanActivity.start(getActivity(), TypeInfo.TYPE_QQ);
                }
            }
        });

        // The subscription is kept through addDisposable instead of being left unreferenced.
        addDisposable(disposable);
    }

    private void openAppManager() {

        requireActivity().startActivity(new Intent(requireActivity(), AppsDeleteActivity.class));
        EventBuilder.create("click_main_software_manage").send();
    }

    private void openCctvDetect() {
        // Ad callbacks call this as well as direct taps, so it checks isFragmentReady before
        // requireActivity, which throws when no activity is attached.
        if (!isFragmentReady()) {
            return;
        }
        // Example: the first call passes true and raises the count to 1; every later call passes
        // false.
        CctvDetectActivity.start(requireActivity(), cctvDetectCount == 0);
        cctvDetectCount++;
    }

    private void openNetworkImprove() {
        NetOptimizeActivity.start(getActivity());
        EventBuilder.create("click_main_network_improve").send();
    }

    private void openCameraScan() {
        // Sent on every tap, before the reward check.
        EventBuilder.create("click_camera_scan").send();

        // Without an unlock, a rewarded video has to be shown first; once the flag is set, later
        // taps open detection directly.
        if (!rewardUnlocked) {
            if (getActivity() == null) {
                return;
            }
            AdScene adScene = AdScene.REWARD_VIDEO_INTERNAL;
            AdRequest adRequest = new AdRequest.AdRequestBuilder()
                    .setAdUnitId(adScene.getAdSceneDesc())
                    .setPlatform(adScene.getAdSceneId())
                    .build();

            // The overlay stays until onEvent or onAdLoaded removes it while the fragment is
            // ready.
            showRewardLoading();
            AdManager.getInstance().loadRewardVideoAd(requireActivity(), adRequest, new RewardedAdAdapter() {
                @Override
                public void onPlayStart(AdTraceInfo adTraceInfo) {
                    super.onPlayStart(adTraceInfo);
                    // Playback start counts as the unlock, and the adapter's camera item is
                    // unchecked.
                    rewardUnlocked = true;
                    if (toolsAdapter != null) {
                        toolsAdapter.setCctvChecked(false);
                    }
                }

                @Override
                public void onShow(AdTraceInfo adTraceInfo) {
                    super.onShow(adTraceInfo);
                    if (rewardUnlocked) {
                        // Detection opens from this callback only after playback start has set the
                        // flag.
                        openCctvDetect();
                    }
                }

                @Override
                public void onEvent(RewardedVideoLoader adLoader, AdTraceInfo adTraceInfo, boolean isCache) {
                    super.onEvent(adLoader, adTraceInfo, isCache);
                    if (isFragmentReady()) {
                        // Shows the loaded ad over the activity and removes the overlay, both only
                        // while the fragment is ready.
                        adLoader.show(requireActivity());
                        removeRewardLoading();
                    }
                }

                @Override
                public void onAdLoaded(AdError2 adError, AdTraceInfo adTraceInfo) {
                    super.onAdLoaded(adError, adTraceInfo);
                    if (isFragmentReady()) {
                        removeRewardLoading();
                        openCctvDetect();
                    }
                }

                @Override
                public void onVideoStart(AdTraceInfo adTraceInfo) {
                    super.onVideoStart(adTraceInfo);
                    ToastUtils.showToast("观看完成-解锁功能");
                }
            });
        } else {
            openCctvDetect();
        }
    }

    private void openNotificationManage() {
        if (!isFragmentReady()) {
            return;
        }
        startActivity(new Intent(requireContext(), NotificationManageActivity.class));
    }

    private void onNotificationClearClick() {
        EventBuilder.create("click_notice_clean").send();
        // The unlock is read from the cleaner_cache store, so once it has been set it lasts across
        // restarts.
        boolean clickNotificationManage = PreferenceStore.obtain("cleaner_cache")
                .getBooleanOrDefault("sp_key_unlock_notification_clear", false);
        if (clickNotificationManage) {
            openNotificationManage();
        } else {

            if (getActivity() == null) {
                return;
            }
            showRewardLoading();
            AdScene adScene = AdScene.REWARD_VIDEO_INTERNAL;
            // Built the same way as the camera-scan request, from the description and id of
            // REWARD_VIDEO_INTERNAL.
            AdRequest adRequest = new AdRequest.AdRequestBuilder()
                    .setAdUnitId(adScene.getAdSceneDesc())
                    .setPlatform(adScene.getAdSceneId())
                    .build();

            AdManager.getInstance().loadRewardVideoAd(requireActivity(), adRequest, new RewardedAdAdapter() {
                // Belongs to this one ad request, so each new request starts locked until its
                // video plays.
                boolean rewarded = false;

                @Override
                public void onPlayStart(AdTraceInfo adTraceInfo) {
                    rewarded = true;
                    // Committed to preferences, so later taps skip the video and open notification
                    // management directly.
                    PreferenceStore.obtain("cleaner_cache").commitBoolean("sp_key_unlock_notification_clear", true);
                    if (toolsAdapter != null) {
                        toolsAdapter.refreshNotificationItem();
                    }
                }

                @Override
                public void onShow(AdTraceInfo adTraceInfo) {
                    if (rewarded) {
                        openNotificationManage();
                    }
                }

                @Override
                public void onEvent(RewardedVideoLoader adLoader, AdTraceInfo adTraceInfo, boolean isCache) {
                    super.onEvent(adLoader, adTraceInfo, isCache);
                    if (isFragmentReady()) {
                        adLoader.show(requireActivity());
                        removeRewardLoading();
                    }
                }

                @Override
                public void onAdLoaded(AdError2 adError, AdTraceInfo adTraceInfo) {
                    super.onAdLoaded(adError, adTraceInfo);
                    if (isFragmentReady()) {
                        removeRewardLoading();
                        openNotificationManage();
                    }
                }

                @Override
                public void onVideoStart(AdTraceInfo adTraceInfo) {
                    super.onVideoStart(adTraceInfo);
                    ToastUtils.showToast("观看完成-解锁功能");
                }
            });
        }
    }

    /**
     * Finds the overlay by the id that showRewardLoading gave it; if none is present, nothing
     * happens.
     */
    private void removeRewardLoading() {
        FrameLayout content = requireActivity().getWindow().findViewById(android.R.id.content);
        SafeLottieAnimationView acceleratedLoading = content.findViewById(R.id.main_reward_loading);
        if (acceleratedLoading != null) {
            content.removeView(acceleratedLoading);
        }
    }

    private void addHomeWidget() {
        // Pinning needs platform support; without it only a toast is shown, and the click event is
        // still sent.
        if (WidgetHelper.getInstance().isPinSupported(requireContext())) {
            WidgetHelper.getInstance().requestPinWidget(requireContext(), false);
        } else {
            ToastUtils.showToast("该系统版本不支持此功能");
        }

        EventBuilder.create("click_main_widget").send();
    }

    private void showRewardLoading() {
        // The overlay goes into the activity's content frame instead of this fragment's view, so
        // it covers the whole screen.
        FrameLayout content = requireActivity().getWindow().findViewById(android.R.id.content);
        SafeLottieAnimationView animationView = new SafeLottieAnimationView(requireContext());
        animationView.setAnimation("lottie/video_loading/data.json");
        // repeat forever
        animationView.setRepeatCount(-1);
        animationView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Black at alpha 0xCC, about 80 percent opaque, dims everything beneath the overlay.
        animationView.setBackgroundColor(0xCC000000);
        // removeRewardLoading searches for this id.
        animationView.setId(R.id.main_reward_loading);
        content.addView(animationView);
        animationView.playAnimation();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

        // Created here instead of in onViewCreated, so the event handlers see a null adapter until
        // lazy loading runs.
        toolsAdapter = new MainToolsAdapter(requireContext(), R.layout.item_main_tools);

        // The layout manager reports that it cannot scroll vertically, so the list never scrolls
        // on its own.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });


        mRecyclerView.setAdapter(toolsAdapter);

        toolsAdapter.setOnItemClickListener(new OnItemClickListener<MainEntryBean>() {
            @Override
            public void onItemClick(int position, MainEntryBean bean) {
                // Dispatches on the item's title resource; a title without a case is ignored.
                switch (bean.titleRes) {
                    case R.string.main_app_title:
                        openAppManager();
                        break;
                    case R.string.main_qq_cleaner_title:
                        openChatClean();
                        break;
                    case R.string.main_network_title:
                        openNetworkImprove();
                        break;
                    case R.string.main_cctv_title:
                        openCameraScan();
                        break;
                    case R.string.main_notification_title:
                        onNotificationClearClick();
                        break;
                    case R.string.main_widget_title:
                        addHomeWidget();
                        break;
                    default:
                        break;
                }
            }
        });
        // Fills in the app count straight away instead of waiting for a tag 262 event.
        toolsAdapter.updateAppCount(AppUtils.getNonSystemPackages(requireContext()).size());

    }
}
