/*
 * Shows the detail list for one tab, identified by position, built on BaseCleanDetailAdapter. It
 * listens to two activity-scoped view models. A FileSortViewModel result redraws the list, and a
 * ChatCleanViewModel clean result drops cleaned items. Selection toggles are posted to
 * FileSortViewModel.loadingState.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.function.packagecleaner.ChatCleanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.FileSortViewModel;
import com.lanlevio.cleaner.public_.clean.FileItem;

import java.util.List;

public class TabCleanDetailAdapter extends BaseCleanDetailAdapter {

    private FileSortViewModel cleanViewModel;
    private ChatCleanViewModel scanResultViewModel;
    private int position;

    public TabCleanDetailAdapter(FragmentActivity activity, int position, List<FileItem> files) {
        super(activity, files);
        this.position = position;
        scanResultViewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);
        cleanViewModel = ViewModelProviders.of(activity).get(FileSortViewModel.class);
        cleanViewModel.resultState.observe(activity, result -> {
            // Both observers receive events meant for every tab and act only when the event's id
            // equals this adapter's position.
            if (this.position == result.getId()) {
                notifyDataSetChanged();
            }
        });
        scanResultViewModel.cleanResult.observe(activity, obtainItemBean -> {
            if (this.position == obtainItemBean.getId()) {
                removeCleanedItems();
            }
        });
    }

    @Override
    public void notifySelectionChanged(boolean selected) {
        cleanViewModel.loadingState.postValue(selected);
    }
}
