/*
 * Supplies ViewPager2 pages, each a LargeFileDetailGroupFragment for one sort order from the
 * activity-scoped SortOrderViewModel. Both the page count and each page's sort order come from
 * that shared view model, so the two must describe the same set of orders.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.function.packagecleaner.SortOrderViewModel;
import com.lanlevio.cleaner.v.fragment.deepclean.LargeFileDetailGroupFragment;

public class LargeFileTabAdapter extends FragmentStateAdapter {

    private SortOrderViewModel groupViewModel;

    public LargeFileTabAdapter(@NonNull FragmentActivity activity) {
        super(activity);
        groupViewModel = new ViewModelProvider(activity).get(SortOrderViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // FragmentStateAdapter calls this only when a page needs a new fragment. The sort order is
        // fixed at that point.
        return LargeFileDetailGroupFragment.newInstance(groupViewModel.getSortOrder(position));
    }

    @Override
    public int getItemCount() {
        return groupViewModel.getSortCount();
    }
}
