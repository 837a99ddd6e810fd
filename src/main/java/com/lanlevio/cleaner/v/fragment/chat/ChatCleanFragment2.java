/*
 * Runs a cleaning pass and reports its progress. resetState links two activity-scoped view models,
 * watches the clean result and the last cleaned item to drive the size animation and the path
 * display, and then starts cleanItems. onExitAnimation opens the result screen, removes this
 * fragment and posts null to the error event. The scene and name getters read mainViewModel, which
 * is assigned only in resetState, so resetState must run before any of them.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.packagecleaner.ChatCleanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.FileSortViewModel;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

public class ChatCleanFragment2 extends CommonCleanFragment {

    private ChatCleanViewModel cleanViewModel;
    private FileSortViewModel mainViewModel;
    /**
     * Argument key for the sub type, which resetState reads back and passes to cleanItems.
     */
    private static final String KEY_SUB_TYPE = "SUB_TYPE";

    public static ChatCleanFragment2 newInstance(int subType) {
        ChatCleanFragment2 fragment = new ChatCleanFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putInt(KEY_SUB_TYPE, subType);
        return fragment;
    }

    @Override
    public AdScene getBannerScene() {
        return mainViewModel.getNativeAdScene();
    }

    @Override
    public AdScene getAdScene() {
        return mainViewModel.getInteractionVideoScene();
    }

    @Override
    public String getFunctionName() {
        // A sort mode of 1 gives the we_chat key; any other value gives the qq key.
        return mainViewModel.getSortMode() == 1 ? "key_main_entry_we_chat" : "key_main_entry_qq";
    }

    @Override
    public void onExitAnimation() {
        // sourceId is the last value received from cleanResult. The final argument is 7 when the
        // sort mode is 1 and 8 otherwise.
        CommonCleanResultActivity.start(getActivity()
                , sourceId
                , mainViewModel.getNativeAdScene().getAdSceneDesc()
                , mainViewModel.getSortMode() == 1 ? 7 : 8);

        // requireActivity throws when the fragment is detached, so the removal is guarded by
        // isAdded. commitAllowingStateLoss lets the removal go through even after the activity has
        // saved its state.
        if (isAdded()) {
            requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        // The view model is shared at activity scope, so other observers of errorEvent receive
        // this null.
        cleanViewModel.errorEvent.postValue(null);
    }

    /**
     * Holds the latest cleanResult value so that onExitAnimation can pass it on.
     */
    private long sourceId;

    @Override
    public void resetState() {
        int subType = getArguments().getInt(KEY_SUB_TYPE);
        cleanViewModel = new ViewModelProvider(requireActivity()).get(ChatCleanViewModel.class);
        mainViewModel = new ViewModelProvider(requireActivity()).get(FileSortViewModel.class);

        // The observers are bound to this fragment's lifecycle, so they stop delivering once it is
        // destroyed.
        cleanViewModel.cleanResult.observe(this, sizeLabel -> {
            // The assignment stores the value in sourceId and also passes it to the animation.
            animateRubbishSize(sourceId = sizeLabel.getValue());
        });

        cleanViewModel.lastItem.observe(this, new Observer<FileItem>() {
            @Override
            public void onChanged(FileItem cleanableItem) {
                // Shows the path of the latest item together with the running total of cleaned
                // bytes.
                updateRubbishInfo(cleanableItem.getPath(), cleanViewModel.getCleanedBytes());
            }
        });

        // Cleaning starts only after both observers are registered, so updates posted from the
        // start reach them.
        cleanViewModel.cleanItems(mainViewModel.getMediaType(), subType);
    }
}
