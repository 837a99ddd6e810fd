/*
 * Shows the files of one category and sub-type with a select-all toggle and a delete button that
 * shows the selected size. If the type is empty only the empty layout is shown; otherwise an
 * observer on FileSortViewModel.loadingState is registered and the sort-tab pager is built. Each
 * loadingState emission makes ChatCleanViewModel report count, size and the all-checked flag
 * through a callback that updates the bottom bar. Confirming the delete dialog adds
 * ChatCleanFragment2 on top in the activity's fragment container and sends an analytics event.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.packagecleaner.ChatCleanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.FileSortViewModel;
import com.lanlevio.cleaner.public_.clean.LabeledValue;
import com.lanlevio.cleaner.public_.clean.TypeInfo;
import com.lanlevio.cleaner.view.adapter.CleanDetailPagerAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.utils.ClickGuard;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatCleanDetailItemFragment extends BaseBlurFragment {

  /**
   * Bundle keys written by newInstance and read back in initView.
   */
  private static final String categoryTypeKey = "CATEGORY_TYPE";
  private static final String subTypeKey = "SUB_TYPE";
  @BindView(R.id.lay_content)
  ViewGroup mContentLay;
  @BindView(R.id.lay_empty)
  ViewGroup mEmptyLay;
  @BindView(R.id.tv_clean_tips)
  TextView mCleanTips;
  @BindView(R.id.tab_head)
  TabLayout mHeadTab;
  @BindView(R.id.vp2_content)
  ViewPager2 mContentVp2;
  @BindView(R.id.tv_selected_count)
  TextView mSelectedCountTv;
  @BindView(R.id.tv_delete)
  TextView mDeleteTv;
  @BindView(R.id.iv_check_all)
  ImageView mCheckIv;
  @BindView(R.id.tv_check_all)
  TextView mCheckTv;
  private ChatCleanViewModel cleanViewModel;
  private int categoryType;
  private int subType;
  private CleanDetailPagerAdapter pagerAdapter;
  private FileSortViewModel cleanDataViewModel;
  /**
   * Mirrors the check-all icon and is set only through updateCheckIcon, so the next toggle flips
   * from the state shown.
   */
  private boolean allChecked;
  /**
   * Formatted size of the current selection, or null when nothing is selected; confirmDelete uses
   * the null case to skip the dialog.
   */
  private String selectedSize;

  public static ChatCleanDetailItemFragment newInstance(int categoryType, int subType) {
    ChatCleanDetailItemFragment fragment = new ChatCleanDetailItemFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(categoryTypeKey, categoryType);
    bundle.putInt(subTypeKey, subType);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_clean_detail;
  }

  @Override
  protected void initView(View rootView) {
    super.initView(rootView);
    categoryType = getArguments().getInt(categoryTypeKey, 0);
    subType = getArguments().getInt(subTypeKey, 0);
    cleanViewModel =
        ViewModelProviders.of(requireActivity()).get(ChatCleanViewModel.class);
    cleanDataViewModel =
        ViewModelProviders.of(requireActivity()).get(FileSortViewModel.class);
    // Runs after the view models are fetched, because the empty check and the pager setup both use
    // them.
    updateEmptyState();
  }

  private void updateEmptyState() {
    // An empty type shows the empty layout. Only a type with content gets the observer and
    // pager set up.
    boolean isEmpty = cleanViewModel.isTypeEmpty(categoryType, subType);
    if (isEmpty) {
      mEmptyLay.setVisibility(View.VISIBLE);
      mContentLay.setVisibility(View.GONE);
    } else {
      mEmptyLay.setVisibility(View.GONE);
      mContentLay.setVisibility(View.VISIBLE);
      // observeData runs before setupPager, so the observer is registered before setupPager posts
      // false to loadingState, and that emission fills in the initial count and size.
      observeData();
      setupPager();
    }
  }

  private void setupPager() {
    cleanDataViewModel.loadingState.postValue(false);
    mCleanTips.setText(cleanViewModel.getTipText(categoryType, subType));
    pagerAdapter = new CleanDetailPagerAdapter(requireActivity(), categoryType, subType);
    mContentVp2.setAdapter(pagerAdapter);
    // Tab titles come from FileSortViewModel.getSortOptionName for each pager position.
    new TabLayoutMediator(mHeadTab, mContentVp2,
        (tab, position) -> tab.setText(cleanDataViewModel.getSortOptionName(position))).attach();
  }

  /**
   * Sort mode 1 sends the wechat event and 2 the qq event; any other mode sends nothing.
   */
  private void trackCategoryClean() {
    String event = null;
    switch (cleanDataViewModel.getSortMode()) {
      case 1:
        event = "click_wechat_category_clean";
        break;
      case 2:
        event = "click_qq_category_clean";
        break;
      default:
        break;
    }
    if (event != null) {
      EventBuilder.create(event)
          .addParam("category", String.valueOf(categoryType))
          .send();
    }
  }

  /**
   * ClickGuard is checked when the dialog opens and again on confirm; a false result drops the
   * click. A null selectedSize means nothing is selected, so no dialog is shown.
   */
  private void confirmDelete() {
    if (!ClickGuard.getInstance().allowClick()) {
      return;
    }
    if (TextUtils.isEmpty(selectedSize)) {
      return;
    }
    AlertDialogFragment.AlertBuilder builder = new AlertDialogFragment.AlertBuilder()
        .setTitle(getString(R.string.cleaner_delete_confirm_title))
        .setTips(getString(R.string.cleaner_delete_confirm_tips))
        .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
    // The callback re-checks ClickGuard before adding ChatCleanFragment2 to R.id.fragment_clean;
    // commitAllowingStateLoss lets the add go through even after the activity has saved its state.
    AlertDialogFragment.showWithBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.Callback() {
      @Override
      public void onPositive() {
        super.onPositive();
        if (!ClickGuard.getInstance().allowClick()) {
          return;
        }
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().add(
            R.id.fragment_clean, ChatCleanFragment2.newInstance(subType))
            .commitAllowingStateLoss();
        trackCategoryClean();
      }
    });

    // 微信清理入口统计
    if (SplashSource.isFromKeyType(getActivity().getIntent())
        && cleanViewModel.getCleanType() == TypeInfo.TYPE_WECHAT) {
      // This entry click is reported when the dialog opens, before the user confirms or cancels
      // it.
      FuncGuideHelper
          .clickDetail("key_main_entry_we_chat");
    }
  }

  /**
   * The loading value is ignored; any emission, true or false, triggers a fresh callback with the
   * current count, size and all-checked flag.
   */
  private void observeData() {
    cleanDataViewModel.loadingState.observe(this, loading -> {
      cleanViewModel.cleanWithCallback(categoryType, subType, (count, size, checkAll) -> {
        // With a count above 0 the delete button is enabled and shows the size; with 0 it is
        // disabled and dimmed to 0.4 alpha.
        if (count > 0) {
          selectedSize = FileUtils.formatFileSize(size);
          mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
          mDeleteTv.setEnabled(true);
          mDeleteTv.setAlpha(1);
        } else {
          selectedSize = null;
          mDeleteTv.setText(R.string.cleaner_delete);
          mDeleteTv.setEnabled(false);
          mDeleteTv.setAlpha(0.4F);
        }
        mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
        updateCheckIcon(checkAll);
      });
    });
  }

  /**
   * Updates both the icon and allChecked so the next toggle starts from what is shown.
   */
  private void updateCheckIcon(boolean checkAll) {
    allChecked = checkAll;
    mCheckIv.setImageResource(checkAll ? R.drawable.ic_fast_items_select
        : R.drawable.ic_fast_items_unselect);
  }

  /**
   * Both views are wired through the generated binding; every click, including the default case,
   * is passed to the Sensors tracker after it is handled.
   */
  @OnClick({R.id.lay_check_all, R.id.tv_delete})
  @SensorsDataInstrumented
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.lay_check_all:
        setAllChecked(!allChecked);
        break;
      case R.id.tv_delete:
        confirmDelete();
        break;
      default:
        break;
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * The icon is updated first, then the selection in ChatCleanViewModel, then resultState is
   * posted with the sub-type and flag, and last loadingState is posted so the observer recomputes
   * the count and size from the new selection.
   */
  private void setAllChecked(boolean checked) {
    updateCheckIcon(checked);
    cleanViewModel.setItemSelected(categoryType, subType, checked);
    cleanDataViewModel.resultState.postValue(new LabeledValue<>(subType, checked));
    cleanDataViewModel.loadingState.postValue(checked);
  }

}
