/*
 * Drives the deep-clean tab. It shows disk usage through a background, texts and an animated wave,
 * and asks for storage write permission. Once permission is granted, it wires a RecyclerView of
 * scan categories to an activity-scoped MediaScanViewModel and starts a full scan. LiveData from
 * that model refreshes rows, opens a detail fragment per category and, when a clean finishes,
 * removes the child clean fragment and re-reads disk usage. A native ad is loaded into a container
 * after resumes, and event-bus subscriptions stay active from onCreate to onDestroy.
 */
package com.lanlevio.cleaner.v.a;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdClickHandler;
import com.lanlevio.cleaner.function.dataflow.EmptyFunction;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lanlevio.cleaner.function.wechat.StorageScanner;
import com.lanlevio.cleaner.view.adapter.DeepCleanAdapter;
import com.lanlevio.cleaner.v.fragment.deepclean.ApkFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.DeepFuncView;
import com.lanlevio.cleaner.v.fragment.deepclean.LargeFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.RepeatFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.ResidueDetailFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lanlevio.cleaner.v.widget.MainHeaderView;
import com.gelitenight.waveview.library.WaveView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import app.ad.breaker.NativeAdWrapper;
import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeepCleanFragment extends BaseBlurFragment {

    @BindView(R.id.v_top_bg)
    View mTopBgView;

    @BindView(R.id.tv_mem_desc)
    TextView mTvMemDesc;
    @BindView(R.id.tv_mem_available)
    TextView mTvMemAvailable;
    @BindView(R.id.tv_mem_percent)
    TextView mTvMemPercent;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.wave_view)
    WaveView mWaveView;
    @BindView(R.id.deep_func_view)
    DeepFuncView mDeepFuncView;
    @BindView(R.id.tool_bar)
    MainHeaderView mMainHeaderView;

    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;
    /**
     * Current native ad; forwarded pause, resume and destroy, and destroyed when a different ad
     * loads.
     */
    private NativeAdWrapper adHolder;
    /**
     * Non-null once the first wave animation starts; later usage updates then only set the water
     * level.
     */
    private AnimatorSet animatorSet;
    private MediaScanViewModel viewModel;
    private DeepCleanAdapter adapter;
    /**
     * Guards setupAdapterAndObservers so the adapter, observers and scanAll are set up once, even
     * if permission is granted again on a later lazyLoad.
     */
    private boolean adapterReady;
    /**
     * True until the first lazyLoad call ends; the delayed ad refresh does nothing before that.
     */
    private boolean firstLoad = true;
    /**
     * Set while an ad request is outstanding so overlapping loadAd calls return early; cleared on
     * load or error.
     */
    private boolean adLoading = false;

    /**
     * 更新内存占用
     */
    private void updateMemoryInfo() {
        StorageScanner.StorageStats info = StorageScanner.getStorageStats();
        mTvMemAvailable.setText(getString(R.string.disk_mem_available, FileUtils.formatFileSize(info.freeBytes)));
        // (int) truncates the percentage, e.g. a ratio of 0.559 shows 55 and falls in the middle
        // band.
        float less = info.usedRatio();
        mTvMemPercent.setText(getString(R.string.disk_mem_percent, (int) (less * 100)));
        // The bands are below 0.4, below 0.8, and the rest, each with its own background and
        // description; only the last band changes the percent text from white.
        if (less < 0.4f) {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_s);
            mTvMemDesc.setText(R.string.disk_mem_desc_1);
            mTvMemPercent.setTextColor(0xffffffff);
        } else if (less < 0.8f) {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_m);
            mTvMemDesc.setText(R.string.disk_mem_desc_2);
            mTvMemPercent.setTextColor(0xffffffff);
        } else {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_b);
            mTvMemDesc.setText(R.string.disk_mem_desc_3);
            mTvMemPercent.setTextColor(0xff6d0000);
        }
        updateWave(less);
    }

    private void scheduleAdRefresh() {
        // A Handler without arguments binds to the calling thread's looper. At the one-second mark
        // the ad loads only if lazyLoad has finished and the fragment is still resumed, so a pause
        // within that second skips the load.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!firstLoad && DeepCleanFragment.this.isResumed()) {
                    loadAd();
                }
            }
        }, 1 * 1000);
    }

    /**
     * Runs on the main thread because it touches the header view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(EmptyFunction event) {
        mMainHeaderView.refreshPermissionIcon();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscriptions last from here until onDestroy, so events arrive even while the fragment's
        // view is gone.
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad and cancels the wave animations before unregistering from the bus.
        if (adHolder != null) {
            adHolder.onDestroy();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        EventBusUtil.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adHolder != null) {
            adHolder.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adHolder != null) {
            adHolder.onResume();
        }
        // Every resume schedules a delayed ad load, which is skipped if lazyLoad has not yet run
        // by then.
        scheduleAdRefresh();
    }

    /**
     * Tag 256 reloads APK files and tag 257 reloads cache items; other tags are ignored. Without a
     * threadMode, the handler runs on the posting thread.
     */
    @Subscribe
    public void updateRubbish(TaggedValue taggedValue) {
        if (taggedValue.getTag() == 256) {
            viewModel.loadApkFiles();
        } else if (taggedValue.getTag() == 257) {
            viewModel.loadCacheItems();
        }
    }

    /**
     * Observers use the fragment as lifecycle owner and are registered before scanAll, so they are
     * in place when the scan starts reporting.
     */
    private void setupAdapterAndObservers() {
        if (!adapterReady) {
            adapter = new DeepCleanAdapter(this);
            // Vertical scrolling is disabled on this list itself.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mRecyclerView.setAdapter(adapter);
            adapterReady = true;
            // Scoping to the activity shares one model instance with other fragments of the same
            // activity.
            viewModel = new ViewModelProvider(getActivity()).get(MediaScanViewModel.class);
            viewModel.scanStage.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    // Negative stage values name no row and are dropped.
                    if (integer < 0) {
                        return;
                    }
                    adapter.refreshItem(integer);
                }
            });
            viewModel.currentType.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    showDetailFragment(integer);
                }
            });
            viewModel.cleanedType.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    adapter.refreshItem(integer);
                }
            });
            viewModel.finishedSignal.observe(this, new Observer<Object>() {
                @Override
                public void onChanged(Object o) {
                    // Removes any attached fragment in fragment_clean, then re-reads disk usage so
                    // the texts and wave level reflect the freed space.
                    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_clean);
                    if (fragment != null && fragment.isAdded()) {
                        getChildFragmentManager()
                                .beginTransaction()
                                .remove(fragment)
                                .commitAllowingStateLoss();
                    }
                    updateMemoryInfo();
                }
            });
            viewModel.scanAll();
        }
    }

    /**
     * Requests a NATIVE_INTERNAL native ad whose width is the screen width minus 48dp in pixels,
     * with height 0 and render style 6.
     */
    public void loadAd() {
        if (adLoading) {
            return;
        }
        // If the fragment is not resumed, no request is made and adLoading stays false.
        if (!isResumed()) {
            return;
        }
        adLoading = true;
        AdRequest request = new AdRequest.AdRequestBuilder().setPlatform(AdScene.NATIVE_INTERNAL.getAdSceneId()).setAdUnitId(AdScene.NATIVE_INTERNAL.getAdSceneDesc())
                .setSize(ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(48.0f), 0)
                .setRenderStyle(6).build();
        AdManager.getInstance().loadNativeAd(requireActivity(), request, new AdClickHandler(AdScene.NATIVE_INTERNAL) {
            @Override
            public void onAdLoaded(NativeAdWrapper holder, AdTraceInfo traceInfo, boolean isPreLoaded) {
                adLoading = false;
                // A different holder replaces and destroys the old one; if the same holder comes
                // back, it is kept rather than destroyed.
                if (adHolder != null && adHolder != holder) {
                    adHolder.onDestroy();
                }
                adHolder = holder;
                adHolder.show(DeepCleanFragment.this.getActivity());
            }

            @Override
            public void onAdError(AdError2 error) {
                adLoading = false;
            }

            @Override
            public void onRendered(View view) {
                super.onRendered(view);
                // The container is checked because it can be null if rendering finishes late. Its
                // old views are removed so only one ad is shown.
                if (mFlAdContainer != null) {
                    mFlAdContainer.setVisibility(View.VISIBLE);
                    mFlAdContainer.removeAllViews();
                    mFlAdContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked(View view) {
            }
        });
    }

    /**
     * Disk usage updates at once, before the permission answer arrives. If permission is granted,
     * the list and scan are set up; if denied, the host is told to scroll to home. The request is
     * handed to addDisposable.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        updateMemoryInfo();
        addDisposable(new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            setupAdapterAndObservers();
                        } else {
                            // The cast requires the host activity to be MainActivity.
                            if (requireActivity() != null) {
                                ((MainActivity) requireActivity()).scrollToHome();
                            }
                        }
                    }
                }));
        // Set right after subscribing, without waiting for the permission answer.
        firstLoad = false;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        StatusBarUtil.new__7(requireActivity(), mMainHeaderView);
    }

    /**
     * The first call starts two animations together. The wave shift loops from 0 to 1 every second
     * forever, and the water level rises from 0 to the ratio over two seconds with deceleration.
     * Later calls set the level directly; for example, usage dropping from 0.7 to 0.6 after a
     * clean jumps straight to 0.6.
     */
    private void updateWave(float less) {
        if (animatorSet != null) {
            mWaveView.setWaterLevelRatio(less);
            return;
        }
        List<Animator> animators = new ArrayList<>();
        // ObjectAnimator finds WaveView setters by these property names, so the names must match
        // them.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0f, less);
        waterLevelAnim.setDuration(2000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        mWaveView.setShowWave(true);
        animatorSet.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deep_clean;
    }

    /**
     * Maps stage 0 to large files, 1 to unused APKs, 2 to residue files and 3 to repeated files.
     * For each, it opens the matching detail fragment through MainDetailManager and sends an event
     * named for it. Any other value, such as -1, leaves both detail and action null, so nothing is
     * shown or sent.
     */
    public void showDetailFragment(int currentCleanStage) {
        BaseBlurFragment detail = null;
        String action = null;
        switch (currentCleanStage) {
            case 0:
                action = "show_deep_clean_huge_file";
                detail = new LargeFileDetailFragment();
                break;
            case 1:
                action = "show_deep_clean_useless_apk";
                detail = ApkFileDetailFragment.newInstance();
                break;
            case 2:
                action = "show_deep_clean_trash_file";
                detail = ResidueDetailFragment.newInstance();
                break;
            case 3:
                action = "show_deep_clean_repeat_file";
                detail = new RepeatFileDetailFragment();
                break;
        }
        if (detail != null) {
            MainDetailManager.getInstance().showFragment(detail, true);
        }
        if (!TextUtils.isEmpty(action)) {
            EventBuilder.create(action).send();
        }
    }
}
