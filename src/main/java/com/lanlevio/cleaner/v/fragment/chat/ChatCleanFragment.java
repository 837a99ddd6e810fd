/*
 * Runs the chat clean animation for a list of category types on top of the shared
 * CommonCleanFragment flow. resetState fetches the activity-scoped ChatCleanViewModel, observes
 * the cleaned size and each cleaned item, then starts the clean. The ad scenes, function name and
 * result screen all depend on the view model's clean type, so they require resetState to have run
 * first.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.packagecleaner.ChatCleanViewModel;
import com.lanlevio.cleaner.public_.clean.TypeInfo;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

import java.util.ArrayList;

public class ChatCleanFragment extends CommonCleanFragment {

  /**
   * Bundle key written by newInstance and read back in resetState.
   */
  private static final String categoryTypesKey = "CATEGORY_TYPES";
  private ChatCleanViewModel viewModel;
  /**
   * Updated by the cleanedSize observer and passed to the result screen when the exit animation
   * ends.
   */
  private long totalSize;

  @Override
  public AdScene getBannerScene() {
    return viewModel.getNativeAdScene();
  }

  @Override
  public AdScene getAdScene() {
    return viewModel.getInteractionAdScene();
  }

  @Override
  public String getFunctionName() {
    // Any clean type other than TYPE_WECHAT reports the qq entry key.
    int cleanType = viewModel.getCleanType();
    if (cleanType == TypeInfo.TYPE_WECHAT) {
      return "key_main_entry_we_chat";
    } else {
      return "key_main_entry_qq";
    }
  }

  @Override
  public void onExitAnimation() {
    int type = viewModel.getCleanType();
    // totalSize is the last cleanedSize value received, or 0 if none arrived. TYPE_WECHAT passes 7,
    // any other type passes 8.
    CommonCleanResultActivity.start(getActivity(), totalSize,
        viewModel.getNativeAdScene().getAdSceneDesc(),
        type == TypeInfo.TYPE_WECHAT ? 7 : 8);
    // After the result activity is started, a null value is posted to the shared scanning
    // LiveData.
    viewModel.scanning.postValue(null);
  }

  @Override
  public void resetState() {
    ArrayList<Integer> types = getArguments().getIntegerArrayList(categoryTypesKey);
    viewModel =
        new ViewModelProvider(requireActivity()).get(ChatCleanViewModel.class);
    viewModel.cleanedSize.observe(this, size -> {
      totalSize = size;
      animateRubbishSize(size);
    });
    viewModel.itemCleaned.observe(this, item -> {
      updateRubbishInfo(item.getPath(), viewModel.getCleanedBytes());
    });
    // The observers are registered before startClean so updates posted by the clean reach this
    // fragment.
    viewModel.startClean(types);
  }

  /**
   * The category list goes into the arguments so resetState can read it back.
   */
  public static ChatCleanFragment newInstance(ArrayList<Integer> categories) {
    ChatCleanFragment fragment = new ChatCleanFragment();
    Bundle arguments = new Bundle();
    arguments.putIntegerArrayList(categoryTypesKey, categories);
    fragment.setArguments(arguments);
    return fragment;
  }
}
