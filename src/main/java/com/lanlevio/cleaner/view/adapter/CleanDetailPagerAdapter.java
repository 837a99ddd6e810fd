/*
 * Supplies one ViewPager2 page per sort option, and each page is a ChatCleanDetailGroupFragment.
 * The activity-scoped FileSortViewModel gives both the page count and the sort value for each
 * position, and those are paired with the fixed media and group types.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.function.packagecleaner.FileSortViewModel;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailGroupFragment;

/**
 * 聊天清理-清理详情列表的ViewPager2适配器
 */
public class CleanDetailPagerAdapter extends FragmentStateAdapter {

    private int mediaType;
    private int groupType;

    private FileSortViewModel detailViewModel;

    public CleanDetailPagerAdapter(@NonNull FragmentActivity fragmentActivity, int mediaType, int groupType) {
        super(fragmentActivity);
        this.mediaType = mediaType;
        this.groupType = groupType;
        // Scoped to the activity, so any code fetching FileSortViewModel from this same activity
        // shares this instance and its sort options.
        detailViewModel = ViewModelProviders.of(fragmentActivity).get(FileSortViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return ChatCleanDetailGroupFragment.newInstance(
                mediaType, groupType, detailViewModel.getSortValue(position));
    }

    @Override
    public int getItemCount() {
        return detailViewModel.getSortOptionCount();
    }
}
