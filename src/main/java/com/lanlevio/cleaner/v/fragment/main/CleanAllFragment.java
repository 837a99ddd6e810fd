/*
 * Runs the clean step after a junk scan and passes the freed size to the result screen. resetState
 * reads the clean-all flag from the arguments and binds to the activity-scoped JunkScanViewModel.
 * It shows progress for each app group from currentGroup, starts cleanSelected, and replaces
 * totalSize with cleanedSize once categoriesLiveData updates while the view model is no longer
 * cleaning. onExitAnimation then opens the result activity with that totalSize and removes the
 * detail fragment through MainDetailManager, so resetState must run before the exit animation for
 * the size to be set.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.packagecleaner.JunkScanViewModel;
import com.lanlevio.cleaner.public_.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.public_.rubbish.RubbishCategory;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

import java.util.List;

public class CleanAllFragment extends CommonCleanFragment {

    /**
     * Bundle key shared by newInstance and resetState; both must use it for the flag to arrive.
     */
    private static final String ARG_CLEAN_ALL = "args_clean_all";

    private long totalSize;
    private JunkScanViewModel viewModel;
    /**
     * Holds this value only until resetState runs; resetState overwrites it from the arguments and
     * falls back to false when the key is missing.
     */
    private boolean cleanAll = true;

    /**
     * Arguments survive when the system re-creates the fragment, which is why the flag travels in
     * a Bundle instead of being set on a field directly.
     */
    public static CleanAllFragment newInstance(boolean cleanAll) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_CLEAN_ALL, cleanAll);
        CleanAllFragment fragment = new CleanAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public AdScene getBannerScene() {
        return AdScene.NATIVE_INTERNAL;
    }


    @Override
    public void onExitAnimation() {
        // When the fragment is detached, nothing happens: the result screen does not open and the
        // detail stays in place.
        if (getActivity() != null) {
            CommonCleanResultActivity.start(getActivity(), totalSize,
                    AdScene.NATIVE_INTERNAL.getAdSceneDesc(), 9);
            MainDetailManager.getInstance().removeDetailFragment();

        }
    }

    @Override
    public void resetState() {
        cleanAll = getArguments().getBoolean(ARG_CLEAN_ALL, false);

        // Scoped to the activity, so this returns the same instance that other screens of that
        // activity get, with the scan results that cleanSelected works on.
        viewModel = new ViewModelProvider(getActivity()).get(JunkScanViewModel.class);

        // The fragment is the lifecycle owner, so updates stop once it is destroyed; each group
        // change shows that group's label with the running cleanedSize.
        viewModel.currentGroup.observe(this, new Observer<AppRubbishGroup>() {
            @Override
            public void onChanged(AppRubbishGroup appRubbishGroup) {
                updateRubbishInfo(getString(R.string.main_cleaner_cleaning, appRubbishGroup.getLabel()),
                        viewModel.cleanedSize);
            }
        });

        // Read before cleanSelected starts. The category update when the clean ends then replaces
        // it with the size the clean freed.
        totalSize = viewModel.getTotalSize(cleanAll);

        viewModel.cleanSelected(cleanAll);

        viewModel.categoriesLiveData.observe(this, new Observer<List<RubbishCategory>>() {
            @Override
            public void onChanged(List<RubbishCategory> categories) {
                // The scan's list, handed over at once while the clean still runs, is no result.
                if (viewModel.cleaning) {
                    return;
                }
                // For example, if getTotalSize gave 120 MB before the clean and cleanedSize is 100
                // MB when the categories update, the result screen gets 100 MB.
                totalSize = viewModel.cleanedSize;
                animateRubbishSize(totalSize);

            }
        });
    }

    @Override
    public String getFunctionName() {
        return "key_entry_main_clean";
    }
}
