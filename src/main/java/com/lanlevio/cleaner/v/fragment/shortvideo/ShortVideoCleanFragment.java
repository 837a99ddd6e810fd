/*
 * Runs the deletion step for short-video residue. Each time its state is reset, it takes the
 * activity-scoped ResidueViewModel and observes the deleted size and each removed item. These
 * updates drive the parent fragment's size animation and info line, and then deletion starts. The
 * latest deleted size is kept so that onExitAnimation can pass it to the host activity's result
 * screen.
 */
package com.lanlevio.cleaner.v.fragment.shortvideo;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.packagecleaner.ResidueViewModel;
import com.lanlevio.cleaner.public_.rubbish.RubbishItem;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

public class ShortVideoCleanFragment extends CommonCleanFragment {
    /**
     * Holds the last value from deletedSizeLiveData, so it is the size shown as the result when
     * the exit animation ends.
     */
    private long totalSize;
    private ResidueViewModel viewModel;

    public static ShortVideoCleanFragment newInstance() {
        Bundle args = new Bundle();
        ShortVideoCleanFragment fragment = new ShortVideoCleanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFunctionName() {
        return "key_main_entry_short_video";
    }

    @Override
    public AdScene getBannerScene() {
        return null;
    }

    /**
     * The cast assumes the host is a ShortVideoCleanActivity; any other host throws
     * ClassCastException.
     */
    @Override
    public void onExitAnimation() {
        ((ShortVideoCleanActivity) getActivity()).showCleanResult(totalSize);
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public void resetState() {
        // Scoped to the activity, so this is the same instance the list fragment used, and
        // deleteSelected acts on the selection made there.
        viewModel = new ViewModelProvider(getActivity()).get(ResidueViewModel.class);
        viewModel.deletedSizeLiveData.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long size) {
                totalSize = size;
                animateRubbishSize(size);
            }
        });

        viewModel.removedItemLiveData.observe(this, new Observer<RubbishItem>() {
            @Override
            public void onChanged(RubbishItem item) {
                // Passes the view model's deletedSize field rather than the LiveData value,
                // pairing each removed path with the running total.
                updateRubbishInfo(item.path, viewModel.deletedSize);
            }
        });
        // The observers are attached first, so the updates deletion produces reach this fragment.
        viewModel.deleteSelected();
    }
}
