/*
 * Comparator that puts cache entries with larger size fields before smaller ones. It uses explicit
 * branches instead of subtracting, so large long sizes cannot overflow an int result; the held
 * view model plays no part.
 */
package com.lanlevio.cleaner.function.packagecleaner;

import com.lanlevio.cleaner.model.CacheEntry;

import java.util.Comparator;

class SizeComparator implements Comparator<CacheEntry> {
    final AppSizeViewModel viewModel;

    SizeComparator(AppSizeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Sorts larger sizes first. Equal sizes give 0.
     */
    @Override
    public int compare(CacheEntry lhs, CacheEntry rhs) {
        return rhs.size > lhs.size ? 1 : (rhs.size < lhs.size ? -1 : 0);
    }
}
