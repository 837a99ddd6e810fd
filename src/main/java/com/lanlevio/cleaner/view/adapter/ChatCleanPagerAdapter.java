/*
 * Feeds a ViewPager2 with one ChatCleanDetailItemFragment per IdLabel, built from the adapter's
 * type and that entry's id. FragmentStateAdapter asks getItemCount for the page count and
 * createFragment when a page is needed, so the order and length of the list decide the pages.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.function.packagecleaner.FileSortViewModel;
import com.lanlevio.cleaner.public_.clean.IdLabel;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailItemFragment;

import java.util.List;

public class ChatCleanPagerAdapter extends FragmentStateAdapter {

    private List<IdLabel> categories;
    private int type;

    private FileSortViewModel viewModel;

    public ChatCleanPagerAdapter(@NonNull FragmentActivity fragmentActivity, int type, List<IdLabel> categories) {
        super(fragmentActivity);
        // Taken from the activity's ViewModelProvider, so it is the same FileSortViewModel
        // instance that other users scoped to that activity receive.
        viewModel = ViewModelProviders.of(fragmentActivity).get(FileSortViewModel.class);
        this.type = type;
        this.categories = categories;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position comes from ViewPager2 and is below getItemCount, so it always indexes a
        // valid entry of the list.
        return ChatCleanDetailItemFragment.newInstance(type, categories.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
