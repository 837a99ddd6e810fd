/*
 * Lists the files of one category and sub-type, sorted by the chosen group type, in a
 * RecyclerView. Items come from the activity-scoped ChatCleanViewModel; categories 4 and 5 use a
 * three-column grid, grouped through FileSortViewModel.groupItems when the group type is 1 or 2,
 * and other categories use a linear list. A resetState event from the shared view model redraws
 * whichever adapter was built. initView must create both view models before readArguments, because
 * setupList uses them right away.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.packagecleaner.ChatCleanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.FileSortViewModel;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.public_.clean.SizedGroup;
import com.lanlevio.cleaner.view.adapter.CleanImageAdapter;
import com.lanlevio.cleaner.view.adapter.ImageGroupAdapter;
import com.lanlevio.cleaner.view.adapter.TabCleanDetailAdapter;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseBlurFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatCleanDetailGroupFragment extends BaseBlurFragment {

  /**
   * Argument keys written by newInstance and read back by readArguments.
   */
  private static final String categoryTypeKey = "CATEGORY_TYPE";
  private static final String subTypeKey = "SUB_TYPE";
  private static final String groupTypeKey = "GROUP_TYPE";
  @BindView(R.id.rcv_detail)
  RecyclerView mDetailRcv;
  private ChatCleanViewModel cleanViewModel;
  private int categoryType;
  private int subType;
  private int groupType;
  /**
   * Held as the base Adapter type so the resetState observer can refresh any of the three adapter
   * kinds; it stays null if no items were returned.
   */
  private RecyclerView.Adapter adapter;
  private FileSortViewModel cleanDataViewModel;

  public static ChatCleanDetailGroupFragment newInstance(int categoryType, int subType,
      int groupType) {
    ChatCleanDetailGroupFragment fragment = new ChatCleanDetailGroupFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(categoryTypeKey, categoryType);
    bundle.putInt(subTypeKey, subType);
    bundle.putInt(groupTypeKey, groupType);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_clean_detail_group;
  }

  @Override
  protected void initView(View rootView) {
    super.initView(rootView);
    cleanViewModel =
        ViewModelProviders.of(requireActivity()).get(ChatCleanViewModel.class);
    cleanDataViewModel =
        ViewModelProviders.of(requireActivity()).get(FileSortViewModel.class);
    // The observer is tied to this fragment's lifecycle and only calls notifyDataSetChanged, so
    // selection changes made elsewhere show without rebuilding the list.
    cleanViewModel.resetState.observe(this, empty -> {
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    });
    readArguments();
  }

  private void readArguments() {
    categoryType = getArguments().getInt(categoryTypeKey);
    subType = getArguments().getInt(subTypeKey);
    groupType = getArguments().getInt(groupTypeKey);
    setupList();
  }

  private void setupList() {
    List<FileItem> items = cleanViewModel.getCleanItems(categoryType, subType);
    // A null item list builds no adapter, leaving the RecyclerView empty.
    if (items != null) {
      List<FileItem> sortedItems = sortList(items, groupType);
      // Categories 4 and 5 are shown as a grid, the others as a list
      if (categoryType != 4 && categoryType != 5) {
        adapter =
            new TabCleanDetailAdapter(getActivity(),
                subType, sortedItems);
        mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
      } else {

        // Group types 1 and 2 show the grid in groups
        if (groupType != 1 && groupType != 2) {
          adapter =
              new CleanImageAdapter(getActivity(), categoryType, subType,
                  sortedItems);
          mDetailRcv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else {
          // In grouped mode the sorted list is split into SizedGroup sections, and
          // GroupedGridLayoutManager takes the adapter so it can work out spans for group headers
          // and items.
          List<SizedGroup> groups = cleanDataViewModel.groupItems(sortedItems);
          ImageGroupAdapter gridAdapter =
              new ImageGroupAdapter(getActivity(), categoryType,
                  subType, groups);
          mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 3, gridAdapter));
          adapter = gridAdapter;
        }
      }
      // Removing the item animator keeps notifyDataSetChanged refreshes from running change
      // animations.
      mDetailRcv.setItemAnimator(null);
      mDetailRcv.setAdapter(adapter);
    }
  }

  // 1: newest first, 2: oldest first, 3: largest first, 4: smallest first
  private List<FileItem> sortList(List<FileItem> items, int by) {
    // Sorting a copy leaves the list owned by the view model in its original order.
    List<FileItem> copied = new ArrayList<>(items);
    Collections.sort(copied, new Comparator<FileItem>() {
      @Override
      public int compare(FileItem o1, FileItem o2) {
        // A null item compares equal to anything, so it keeps its place relative to its
        // neighbours.
        if (o1 == null || o2 == null) {
          return 0;
        }
        // An unknown sort key leaves diff at 0, and since Collections.sort is stable the original
        // order is kept.
        long diff = 0;
        switch (by) {
          case 1:
            diff = o1.getModifiedTime() - o2.getModifiedTime();
            break;
          case 2:
            diff = o2.getModifiedTime() - o1.getModifiedTime();
            break;
          case 3:
            diff = o1.getSize() - o2.getSize();
            break;
          case 4:
            diff = o2.getSize() - o1.getSize();
            break;
          default:
            break;
        }
        if (diff == 0) {
          return 0;
        }
        // The sign is inverted, so a smaller first value sorts later, and returning only the sign
        // avoids narrowing a long difference to int. Example for mode 1 with times 100 and 200:
        // diff is -100, compare returns 1, and the item with time 200 comes first.
        return diff < 0 ? 1 : -1;
      }
    });

    return copied;
  }
}
