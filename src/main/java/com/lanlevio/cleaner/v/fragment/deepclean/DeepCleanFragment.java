/*
 * Runs a deep clean of the type given at creation and feeds its progress to the shared clean
 * screen. resetState reads the type and attaches to the activity-scoped MediaScanViewModel. It
 * mirrors the cleaned size and last cleaned path into the base class's animation and info text,
 * then asks the view model to clean that type. onExitAnimation passes the last size seen to the
 * result screen, closes the detail pane and posts finishedSignal.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;

public class DeepCleanFragment extends CommonCleanFragment {

    /**
     * The type is kept in the arguments so it survives fragment re-creation. resetState falls back
     * to 0 when there are no arguments.
     */
    public static DeepCleanFragment newInstance(int type) {
        DeepCleanFragment fragment = new DeepCleanFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_TYPE = "args_type";


    @Override
    public AdScene getBannerScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }


    /**
     * Holds the last value from cleanedSize and is passed to the result screen. It stays 0 if no
     * value arrived.
     */
    private long resultSize;

    private MediaScanViewModel viewModel;

    @Override
    public void resetState() {
        int cleanType = 0;
        if (getArguments() != null) {
            cleanType = getArguments().getInt(ARG_TYPE);
        }
        viewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);
        viewModel.cleanedSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long size) {
                resultSize = size;
                animateRubbishSize(size);
            }
        });
        viewModel.lastCleanedPath.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String path) {
                updateRubbishInfo(path, viewModel.getCleanedBytes());
            }
        });
        // Called after both observers are attached, so the sizes and paths it produces reach this
        // fragment.
        viewModel.cleanType(cleanType);
    }


    @Override
    public String getFunctionName() {
        return "key_main_entry_deep_clean";
    }

    /**
     * Needs resetState to have run first, since viewModel is assigned only there.
     */
    @Override
    public void onExitAnimation() {
        CommonCleanResultActivity.start(getActivity(), resultSize, AdScene.NATIVE_INTERNAL.getAdSceneDesc(), 10);
        MainDetailManager.getInstance().closeDetail();
        viewModel.finishedSignal.postValue(null);
    }
}
