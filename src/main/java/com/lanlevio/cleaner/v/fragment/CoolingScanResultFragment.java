/*
 * Lists installed apps from the activity-scoped InstalledAppViewModel and plays a cooling
 * animation. A tap on the cooling button, or the automatic trigger when ARG_AUTO_COOLING is set,
 * slides the visible rows off to the left one after another. When the rows are gone, the list the
 * fragment shares with its adapter is cleared and 0 is posted as the app count. The button's tag
 * acts as a one-shot guard, so the sequence runs once per view.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.function.packagecleaner.InstalledAppViewModel;
import com.lanlevio.cleaner.model.SelectableApp;
import com.lanlevio.cleaner.view.adapter.AppListAdapter;
import com.lib.common.base.BaseBlurFragment;

import java.util.ArrayList;
import java.util.List;

public class CoolingScanResultFragment extends BaseBlurFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_cooling)
    TextView mBtnCooling;
    private LinearLayoutManager layoutManager;
    private AppListAdapter adapter;
    private InstalledAppViewModel viewModel;
    /**
     * The same list object is given to the adapter, and the observer replaces it with each emitted
     * list.
     */
    private List<SelectableApp> items = new ArrayList<>();
    private boolean autoCooling;
    /**
     * Each row slides for 250 ms, and the next starts 50 ms later. With 5 visible rows, the last
     * starts at 200 ms and ends at 450 ms.
     */
    private static final long ITEM_ANIM_DURATION = 250L;
    private static final long ITEM_ANIM_STAGGER = 50L;
    public static final String ARG_AUTO_COOLING = "args_auto_cooling";

    /**
     * Waits 2 s, pulses the button down to 70% and back over 400 ms, then calls onClick as if it
     * were tapped. It is kept in a field so onDestroy can remove it.
     */
    private Runnable startCoolingAnim = new Runnable() {
        @Override
        public void run() {
            animatorSet = new AnimatorSet();
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mBtnCooling, "scaleX", 1, 0.7f, 1);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mBtnCooling, "scaleY", 1, 0.7f, 1);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Guards against the binding having been cleared before the pulse ends.
                    if (mBtnCooling != null) {
                        onClick(mBtnCooling);
                    }
                }
            });
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
            animatorSet.setStartDelay(2000);
            animatorSet.setDuration(400);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    };
    private AnimatorSet animatorSet;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Assumes the fragment was created with arguments.
        autoCooling = getArguments().getBoolean(ARG_AUTO_COOLING ,false);
        // Scoping to the activity lets this fragment share the app list and count with other
        // screens of the same activity.
        viewModel = ViewModelProviders.of(requireActivity()).get(InstalledAppViewModel.class);
        viewModel.installedApps.observe(this, new Observer<List<SelectableApp>>() {
            @Override
            public void onChanged(List<SelectableApp> items) {
                CoolingScanResultFragment.this.items = items;
                adapter.setData(items);
                if (autoCooling) {
                    // Posting defers the pulse until the button's queue runs. Each new emission
                    // posts it again while auto mode is on.
                    mBtnCooling.post(startCoolingAnim);
                }
            }
        });

        // The layout manager is kept so onClick can reach the row views it has laid out.
        mRecyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter = new AppListAdapter(getContext(), R.layout.item_installed_app, items, false));

    }

    /**
     * The first call sets the tag to 1, and any later call, manual or automatic, returns early.
     * Row animators are played together, each with a growing start delay.
     */
    @OnClick({R.id.btn_cooling})
    public void onClick(View view) {
        final Object o = view.getTag();
        if (o != null) {
            return;
        }
        view.setTag(1);
        long delay = 0;

        final AnimatorSet animatorSet = new AnimatorSet();
        final List<Animator> animators = new ArrayList<>();
        for (int i = 0; i <= items.size(); i++) {
            final View child = layoutManager.getChildAt(i);
            // Only rows with a laid-out child get an animator.
            if (child != null) {
                final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(child,
                        View.TRANSLATION_X, 0, -layoutManager.getWidth());
                objectAnimator.setDuration(ITEM_ANIM_DURATION);
                objectAnimator.setStartDelay(delay);
                delay += ITEM_ANIM_STAGGER;
                animators.add(objectAnimator);
            }

        }

        animatorSet.playTogether(animators);

        // Once every row has slid out, the shared list is emptied, the adapter is told to redraw
        // and 0 is posted as the app count.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                items.clear();
                adapter.notifyDataSetChanged();
                viewModel.appCount.postValue(0);
            }
        });

        animatorSet.start();
        // Records a guide click only when the activity was opened from the key-type splash entry.
        if (SplashSource.isFromKeyType(getActivity().getIntent())) {
            FuncGuideHelper.clickDetail("key_main_entry_cooling");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cooling_scan_result;
    }


    /**
     * Removes a pulse still waiting in the button's queue and cancels any running pulse, then
     * drops its listeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBtnCooling != null) {
            mBtnCooling.removeCallbacks(startCoolingAnim);
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
    }
}
