/*
 * Drives the home screen's junk scan and one-key button from a JunkScanViewModel shared with the
 * activity. When the button shows the scan label, a tap asks for storage write permission and then
 * starts a scan with a looping Lottie animation. Scan progress, the total size and the final
 * categories arrive through the LiveData observers registered in onActivityCreated. Those
 * observers relabel the button as either clean or scan. When the button shows any other label, a
 * tap opens CleanAllFragment, records first use so the finger guide is hidden, and may set a
 * widget pin request that autoCleanTask carries out shortly after the next resume. EventBus tags
 * 258 and 259 trigger a group scan or a refresh of results, and tag 269 opens the detail page.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.packagecleaner.JunkScanViewModel;
import com.lanlevio.cleaner.function.widget.WidgetHelper;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.DateUtils;
import com.lib.common.utils.PreferenceStore;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainCleanerFragment extends BaseBlurFragment {

    @BindView(R.id.tv_rubbish_size)
    TextView mTvRubbishSize;
    @BindView(R.id.vs_finger_guide)
    ViewStub mFingerGuideVs;
    @BindView(R.id.tv_one_key_clean)
    TextView mTvOneKeyClean;
    @BindView(R.id.tv_rubbish_detail)
    TextView mTvRubbishDetail;
    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;
    /**
     * Read from preferences in onActivityCreated and set true on the first clean tap. While it is
     * false, the finger guide stub is shown when the button's grow animation ends.
     */
    private boolean hasUsedOneKeyClean;
    private JunkScanViewModel cleanerViewModel;
    /**
     * Once categoriesLiveData has delivered, this stops currentGroup updates from overwriting the
     * detail text. startCleanAnimation clears it again.
     */
    private boolean scanFinished = false;
    /**
     * The no-argument Handler is tied to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler();

    // Set after a one-key clean; the widget pin request is made on the next resume
    public static boolean autoCleanPending = false;


    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Returns early when the views are unbound. It clears scanFinished so group names show again,
     * starts the scan, and shrinks the button over 300 ms. The button is also hidden at once, so
     * the shrink is not seen. A repeat count of -1 loops the animation until the categories
     * observer cancels it.
     */
    public void startCleanAnimation() {
        if (mTvOneKeyClean == null) return;
        scanFinished = false;
        cleanerViewModel.startScan();
        ViewCompat.animate(mTvOneKeyClean)
                .scaleX(0)
                .scaleY(0)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();
        mTvOneKeyClean.setVisibility(View.INVISIBLE);

        mLottieAnimationView.setRepeatCount(-1);
        mLottieAnimationView.playAnimation();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
        // Each new instance clears the static flag, so a request left by an earlier instance does
        // not carry over.
        autoCleanPending = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_cleaner;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideClean(TaggedValue<String> taggedValue) {
        // Only tag 269 with this key opens the detail page, passing true. MainEntryFragment also
        // subscribes to tag 269 and handles the other keys.
        if (taggedValue.getTag() == 269 && "key_entry_main_clean".equalsIgnoreCase(taggedValue.getValue())) {
            MainDetailManager.getInstance().show(AppRubbishDetailFragment.newInstance(true), true);
        }
    }

    @OnClick(R.id.tv_one_key_clean)
    public void onOneKeyClick() {
        if (AppUtils.isFastClick()) return;
        // The button's current label picks the branch. The scan label, which is set after an empty
        // scan result, starts a scan. Any other text, including the clean label, opens the
        // clean-all page.
        Boolean isScan = mTvOneKeyClean.getText().equals(getString(R.string.main_one_key_scan));
        if (isScan) {
            addDisposable(new RxPermissions(this)
                    .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(b -> {
                        // If permission is denied, nothing happens and the button stays hidden
                        // only if a scan was already running.
                        if (b) {
                            startCleanAnimation();
                        }
                    }));
        } else {
            EventBuilder.create("click_main_rubbish_clean").send();
            MainDetailManager.getInstance().show(CleanAllFragment.newInstance(true), false);
            if (!hasUsedOneKeyClean) {
                hasUsedOneKeyClean = true;
                // The preference keeps the guide hidden across launches. The field alone would
                // reset with each new fragment.
                PreferenceStore.obtain("cleaner_cache").putBoolean("sp_key_has_used_one_key_clean", true);
                if (mFingerGuideVs != null) {
                    mFingerGuideVs.setVisibility(View.GONE);
                }
            }
            // This only marks the request. autoCleanTask makes it after the next onResume, for
            // example when returning from the clean page.
            if (isAutoCleanDue()) {
                autoCleanPending = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts a fresh check after 500 ms. The task re-checks isResumed, so a pause
        // within that delay skips the request but keeps the flag set for the following resume.
        handler.postDelayed(autoCleanTask, 500);
    }
    private Runnable autoCleanTask = () -> {
        if (autoCleanPending && isResumed()) {
            WidgetHelper.getInstance().requestPinWidget(requireContext(), true);
            autoCleanPending = false;
        }
    };

    /**
     * Whether the widget has not yet been requested automatically today.
     */
    private boolean isAutoCleanDue() {
        // The request is due unless the stored time falls on the current day. A key that was never
        // stored reads as 0.
        long last = PreferenceStore.obtain("cleaner_cache").getLongOrDefault("sp_key_auto_widget_time", 0L);
        return !DateUtils.isSameDayAsNow(last);
    }

    @OnClick(R.id.tv_rubbish_detail)
    public void onRubbishDetailClick() {
        EventBuilder.create("click_main_rubbish_detail").send();
        MainDetailManager.getInstance().show(AppRubbishDetailFragment.newInstance(false), true);
    }

    @Subscribe
    public void updateRubbish(TaggedValue taggedValue) {
        // Tag 258 starts a group scan and tag 259 refreshes results; any other tag is ignored. No
        // thread mode is given, so this runs on the thread that posted the event.
        if (taggedValue.getTag() == 258) {
            cleanerViewModel.scanGroups();
        } else if (taggedValue.getTag() == 259) {
            cleanerViewModel.refreshResults();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so the scan state is shared with other fragments of the same
        // activity and survives this fragment being recreated.
        cleanerViewModel = ViewModelProviders.of(getActivity()).get(JunkScanViewModel.class);
        hasUsedOneKeyClean = PreferenceStore.obtain("cleaner_cache").getBooleanOrDefault("sp_key_has_used_one_key_clean", false);
        // The owner is the fragment's view lifecycle, so the observer is removed with the view.
        // The null check still guards the bound view.
        cleanerViewModel.totalSizeText.observe(getViewLifecycleOwner(), sizeString -> {
            if (mTvRubbishSize != null) {
                mTvRubbishSize.setVisibility(View.VISIBLE);
                mTvRubbishSize.setText(sizeString);
            }
        });
        // Unlike totalSizeText, this observer uses the fragment itself as owner. It runs when the
        // scan delivers its categories and ends the loading animation.
        cleanerViewModel.categoriesLiveData.observe(this, rubbishCategories -> {
            scanFinished = true;
            mLottieAnimationView.cancelAnimation();
            long scannedSize = cleanerViewModel.getScannedSize();
            // A zero scanned size hides the detail text and shows one of two fixed status texts,
            // chosen by whether storage write permission is held. It also resets the label to
            // scan, so the next tap rescans.
            if (scannedSize == 0) {
                mTvRubbishDetail.setVisibility(View.INVISIBLE);
                mTvOneKeyClean.setVisibility(View.VISIBLE);
                mTvRubbishSize.setText(hasStoragePermission() ? "清理完成" : "缺乏权限");
                mTvOneKeyClean.setText(getString(R.string.main_one_key_scan));
            } else {
                mTvOneKeyClean.setText(getString(R.string.main_one_key_clean));
                mTvOneKeyClean.setVisibility(View.VISIBLE);
                mTvRubbishDetail.setVisibility(View.VISIBLE);
                mTvRubbishDetail.setText(getString(R.string.main_cleaner_detail));
            }
            // The button starts at zero scale so it grows back in. The guide stub appears when the
            // growth ends, but only before first use.
            mTvOneKeyClean.setScaleX(0f);
            mTvOneKeyClean.setScaleY(0f);
            ViewCompat.animate(mTvOneKeyClean)
                    .scaleX(1)
                    .scaleY(1)
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            if (!hasUsedOneKeyClean && mFingerGuideVs != null) {
                                mFingerGuideVs.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    })
                    .start();
        });
        cleanerViewModel.currentGroup.observe(this, appRubbishGroup -> {
            // Ignored after the scan has finished, so late group updates cannot replace the final
            // detail text.
            if (!scanFinished) {
                mTvRubbishDetail.setVisibility(View.VISIBLE);
                mTvRubbishDetail.setText(getString(R.string.main_cleaner_scanning, appRubbishGroup.getLabel()));
            }
        });
        // Any emission restarts the scan and its animation, unless the fragment is being removed.
        cleanerViewModel.stateLiveData.observe(this, o -> {
            if (!isRemoving()) startCleanAnimation();
        });
    }

}
