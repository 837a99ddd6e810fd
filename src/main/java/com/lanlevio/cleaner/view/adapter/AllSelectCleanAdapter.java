/*
 * Feeds two shared activity-scoped view models into the base detail list. A select-all event
 * redraws every row, a cleaned-size event removes cleaned items, and each selection change is
 * posted back to the selection model.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.SortOrderViewModel;
import com.lanlevio.cleaner.public_.clean.FileItem;

import java.util.List;

public class AllSelectCleanAdapter extends BaseCleanDetailAdapter {

    private MediaScanViewModel pruneViewModel;

    private SortOrderViewModel selectAllViewModel;

    public AllSelectCleanAdapter(FragmentActivity activity, List<FileItem> mData) {
        super(activity, mData);
        selectAllViewModel = ViewModelProviders.of(activity).get(SortOrderViewModel.class);
        pruneViewModel = ViewModelProviders.of(activity).get(MediaScanViewModel.class);
        // Both observers are tied to the activity lifecycle, so LiveData drops them once the
        // activity is destroyed.
        selectAllViewModel.selectAllState.observe(activity, result -> {
            notifyDataSetChanged();
        });
        pruneViewModel.cleanedSize.observe(activity, result -> {
            removeCleanedItems();
        });
    }

    @Override
    public void notifySelectionChanged(boolean checked) {
        selectAllViewModel.selectionChanged.postValue(checked);
    }
}
