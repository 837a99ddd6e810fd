/*
 * Shows the installed apps held by an activity-scoped InstalledAppViewModel as a list whose rows
 * the user can toggle on and off. It then plays an exit sequence that slides the visible rows off
 * to the left one after another. When the slide ends, it counts the selected apps, empties the
 * list and publishes the count through the view model's appCount. The exit starts from a button
 * click, or on its own after a button pulse when the fragment was created with the auto flag. The
 * exiting flag, once set, makes later clicks and the pulse's follow-up do nothing but tracking.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.function.packagecleaner.InstalledAppViewModel;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.model.SelectableApp;
import com.lanlevio.cleaner.view.adapter.AppListAdapter;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.base.adapter.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AccelerateScanResultFragment extends BaseBlurFragment implements OnItemClickListener<SelectableApp> {

    /**
     * Argument key written by newInstance and read in initView; a fragment built without
     * newInstance has no arguments to read here.
     */
    private static final String KEY_IS_AUTO = "IS_AUTO";

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.btn_acc)
    TextView mAccBtn;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * True when the exit sequence should start itself after the pulse animation.
     */
    private boolean autoStart;

    private InstalledAppViewModel viewModel;
    /**
     * Starts as an empty list so the adapter has data before the view model delivers; the observer
     * later replaces this reference.
     */
    private List<SelectableApp> items = new ArrayList<>();

    private AppListAdapter adapter;

    @OnClick(R.id.btn_acc)
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Once the exit has begun, a repeated click only reports the tap for tracking and does not
        // restart the slide.
        if (exiting) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        EventBuilder.create("click_phone_speed_btn").send();
        animateItemsOut();

        if (SplashSource.isFromKeyType(getActivity().getIntent())) {
            FuncGuideHelper.clickDetail("key_main_entry_speedup");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Per-row start offset: row 0 starts at 0 ms, row 1 at 50 ms, row 2 at 100 ms; with three rows
     * and a 250 ms slide the whole set ends at 350 ms.
     */
    private static final long STAGGER_DELAY_MS = 50;
    private static final long SLIDE_DURATION_MS = 250;
    private boolean exiting;

    private void animateItemsOut() {
        // Guards calls made before lazyLoad has created the layout manager.
        if (layoutManager == null) {
            return;
        }
        exiting = true;
        long offsetDelay = 0;
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i <= items.size(); ++i) {
            View view = layoutManager.getChildAt(i);
            // Indices with no attached child view are skipped, so only rows currently on screen
            // are animated.
            if (view == null) {
                continue;
            }

            // Each row moves from its place to minus the list width, leaving fully off the left
            // edge.
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, -layoutManager.getWidth());
            slideAnimator.setDuration(SLIDE_DURATION_MS);
            slideAnimator.setStartDelay(offsetDelay);
            offsetDelay += STAGGER_DELAY_MS;
            animators.add(slideAnimator);
        }
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The count must be taken before items.clear(), which would otherwise always yield
                // zero.
                int selectCount = countSelected();
                // After the observer has run, items is the list object the LiveData delivered, so
                // that same list is emptied.
                items.clear();
                adapter.notifyDataSetChanged();
                viewModel.appCount.postValue(selectCount);

            }
        });

        animatorSet.start();
    }

    private void pulseButton() {
        // Only auto mode pulses, and not once a manual click has already started the exit.
        if (!autoStart || exiting) {
            return;
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        // Shrinks the button to 70% and back, starting 1200 ms after this call and lasting 400 ms,
        // so the exit follows about 1.6 s later.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mAccBtn, "scaleX", 1.0f, 0.7f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mAccBtn, "scaleY", 1.0f, 0.7f, 1.0f);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Rechecked because the user may click during the 1.6 s pulse window, which
                // already started the exit.
                if (!exiting) {
                    animateItemsOut();
                }
            }
        });
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setStartDelay(1200);
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    private int countSelected() {
        int selected = 0;
        if (items != null && !items.isEmpty()) {
            for (SelectableApp app : items) {
                if (app.selected) {
                    selected++;
                }
            }
        }
        return selected;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new AppListAdapter(getContext(), R.layout.item_installed_app, items, true);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // Scoped to the activity so other screens in the same activity see the same installedApps
        // and appCount.
        viewModel = ViewModelProviders.of(requireActivity()).get(InstalledAppViewModel.class);
        viewModel.installedApps.observe(this, items -> {
            // The title is rebuilt from the new list's size each time the view model emits.
            mTvTitle.setText(Html.fromHtml(getString(R.string.acc_scan_result_title, items.size())));
            this.items = items;
            adapter.setData(this.items);
        });
        // Deferred through the view's message queue so the pulse starts after this setup has
        // finished.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                pulseButton();
            }
        });
    }

    public static AccelerateScanResultFragment newInstance(boolean isAuto) {
        AccelerateScanResultFragment fragment = new AccelerateScanResultFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_AUTO, isAuto);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        autoStart = getArguments().getBoolean(KEY_IS_AUTO);
    }

    @Override
    public void onItemClick(int position, SelectableApp item) {
        // Flips the app's selection and redraws only that row.
        item.setSelected(!item.selected);
        adapter.notifyItemChanged(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_accelerate_scan_result;
    }
}
