/*
 * Shows the detail screen for one chat clean selection: a header whose title is the clean summary
 * and a ViewPager2 with one page per type option. Both view models are activity-scoped, so the
 * selection made here is shared with the fragments the pager adapter creates. initView reads the
 * two int arguments, pushes them into FileSortViewModel through setSelection, then builds the tabs
 * from that model's type options.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.packagecleaner.ChatCleanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.FileSortViewModel;
import com.lanlevio.cleaner.public_.clean.IdLabel;
import com.lanlevio.cleaner.view.adapter.ChatCleanPagerAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.utils.ScreenUtils;

import java.util.List;

public class ChatCleanDetailFragment extends BaseBlurFragment {

  /**
   * Bundle keys shared by newInstance and initView; both must use the same strings.
   */
  private static final String CLEAN_TYPE = "CLEAN_TYPE";
  private static final String CATEGORY_TYPE = "CATEGORY_TYPE";
  @BindView(R.id.tool_bar)
  CommonHeaderView mHeaderView;
  @BindView(R.id.tab_head)
  TabLayout mHeadTab;
  @BindView(R.id.vp2_content)
  ViewPager2 mContentVp2;
  private ChatCleanViewModel cleanViewModel;
  private ChatCleanPagerAdapter pagerAdapter;
  private FileSortViewModel cleanDataViewModel;
  private int cleanType;
  private int categoryType;

  /**
   * Use this factory rather than the constructor, because initView reads both values from the
   * arguments bundle.
   */
  public static ChatCleanDetailFragment newInstance(int cleanType, int categoryType) {
    ChatCleanDetailFragment fragment = new ChatCleanDetailFragment();
    Bundle arguments = new Bundle();
    arguments.putInt(CLEAN_TYPE, cleanType);
    arguments.putInt(CATEGORY_TYPE, categoryType);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_chat_clean_detail;
  }

  @Override
  protected void initView(View rootView) {
    super.initView(rootView);

    ScreenUtils.setStatusBarPadding(requireActivity(), mHeaderView);
    mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
      @Override
      public void onLeftClick(View v) {
        // The back icon does not pop anything here; it posts a null value to the shared
        // errorEvent, and observers of that event outside this class decide what happens next.
        cleanViewModel.errorEvent.postValue(null);
      }
    });

    // A missing argument falls back to 0 for both types.
    cleanType = getArguments().getInt(CLEAN_TYPE, 0);
    categoryType = getArguments().getInt(CATEGORY_TYPE, 0);
    // requireActivity() scopes both view models to the host activity, so sibling and child
    // fragments get the same instances and state.
    cleanViewModel =
        ViewModelProviders.of(requireActivity()).get(ChatCleanViewModel.class);
    cleanDataViewModel =
        ViewModelProviders.of(requireActivity()).get(FileSortViewModel.class);
    // setSelection runs before setupTabs, which then reads getTypeOptions from the same view
    // model.
    cleanDataViewModel.setSelection(cleanType, categoryType);
    setupTabs();
  }

  private void setupTabs() {
    mHeaderView.setTitle(cleanViewModel.getSummaryText());
    List<IdLabel> options = cleanDataViewModel.getTypeOptions();
    pagerAdapter = new ChatCleanPagerAdapter(requireActivity(), categoryType, options);
    mContentVp2.setAdapter(pagerAdapter);
    // The tab strip appears only with two or more options; with null, empty or single options it
    // is hidden, while the pager still gets its adapter.
    if (options != null && options.size() > 1) {
      mHeadTab.setVisibility(View.VISIBLE);
      new TabLayoutMediator(mHeadTab, mContentVp2,
          (tab, position) -> tab.setText(options.get(position).getLabel())).attach();
    } else {
      mHeadTab.setVisibility(View.GONE);
    }
  }
}
