/*
 * Builds the home screen entry list. Each MainEntryBean carries icon, title and default
 * description resources plus an entryType key. The description text and colour come from three
 * sources checked in order: a size stored under the entry's key in the "cleaner_cache"
 * PreferenceStore, then the entry's hasOptimized flag, then the default description. markCleaned
 * writes a new size for a key, updates the matching entry's flags and refreshes its row, so
 * convert picks up the stored value.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.dataflow.TimedToggle;
import com.lanlevio.cleaner.public_.entry.MainEntryBean;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.PreferenceStore;

import java.util.ArrayList;

public class HomeEntryAdapter extends BaseRecyclerAdapter<MainEntryBean> {

    public HomeEntryAdapter(Context context, int layoutId) {
        // buildEntries is static because it runs as an argument to super, before any instance
        // state exists.
        super(context, layoutId, buildEntries());
    }

    /**
     * Read only when buildEntries runs, so changing it affects adapters built afterwards, not rows
     * that already exist.
     */
    public static boolean boosterChecked;

    private static ArrayList<MainEntryBean> buildEntries() {
        ArrayList<MainEntryBean> entries = new ArrayList<>();

        MainEntryBean booster = new MainEntryBean();
        booster.iconRes = R.drawable.ic_home_speedup;
        booster.titleRes = R.string.main_booster_title;
        booster.descRes = R.string.main_booster_desc;
        booster.entryType = "key_main_entry_speedup";
        booster.hasOptimized = boosterChecked;

        MainEntryBean wxCleaner = new MainEntryBean();
        wxCleaner.iconRes = R.drawable.ic_home_wechat;
        wxCleaner.titleRes = R.string.main_wx_cleaner_title;
        wxCleaner.descRes = R.string.main_wx_cleaner_desc;
        wxCleaner.entryType = "key_main_entry_we_chat";

        MainEntryBean qqCleaner = new MainEntryBean();
        qqCleaner.iconRes = R.drawable.ic_home_qq;
        qqCleaner.titleRes = R.string.main_qq_cleaner_title;
        qqCleaner.descRes = R.string.main_qq_cleaner_desc;
        qqCleaner.entryType = "key_main_entry_qq";

        MainEntryBean videoCleaner = new MainEntryBean();
        videoCleaner.iconRes = R.drawable.ic_home_video;
        videoCleaner.titleRes = R.string.main_video_cleaner_title;
        videoCleaner.descRes = R.string.main_video_cleaner_desc;
        videoCleaner.entryType = "key_main_entry_short_video";

        MainEntryBean deepClean = new MainEntryBean();
        deepClean.iconRes = R.drawable.ic_home_deepclean;
        deepClean.titleRes = R.string.deep_clean_title;
        deepClean.descRes = R.string.main_deep_clean_desc;
        deepClean.entryType = "key_main_entry_deep_clean";

        MainEntryBean cooledit = new MainEntryBean();
        cooledit.iconRes = R.drawable.ic_home_cooldown;
        cooledit.titleRes = R.string.main_cooling_title;
        cooledit.descRes = R.string.main_cooling_desc;
        cooledit.entryType = "key_main_entry_cooling";


        // Rows appear in this order, booster, wxCleaner, videoCleaner, then cooledit, and row
        // positions follow it.
        entries.add(booster);
        entries.add(wxCleaner);
        entries.add(videoCleaner);
        entries.add(cooledit);
        return entries;
    }

    public void markCleaned(TimedToggle timed) {
        String type = timed.label;
        long canClean = timed.durationMs;
        boolean hasOptimized = timed.enabled;

        // Written before the refresh, because bindDescription reads the size back from this store
        // rather than from the bean.
        PreferenceStore.obtain("cleaner_cache").commitLong(type, canClean);

        // Stays 0 when no entry has the key, so row 0 is refreshed. When several entries match,
        // the index of the last one is used.
        int position = 0;
        for (MainEntryBean entry : data) {
            if (entry.entryType.equals(type)) {
                position = data.indexOf(entry);
                entry.hasScan = true;
                // This method only ever sets hasOptimized to true and never clears it.
                if (hasOptimized) {
                    entry.hasOptimized = true;
                }
            }
        }
        notifyItemChanged(position);
    }

    @Override
    public void convert(BaseViewHolder holder, MainEntryBean item) {
        holder.setImageRes(R.id.iv_tab_icon, item.iconRes);
        holder.setTextRes(R.id.tv_tab_title, item.titleRes);
        TextView descView = holder.getView(R.id.tv_tab_desc);
        bindDescription(item, descView);
    }

    private void bindDescription(MainEntryBean item, TextView descView) {
        String desc;
        int descColorRes = R.color.main_entry_desc_grey;
        // Defaults to 0 when nothing is stored, which falls through to the flag and default
        // branches.
        long size = PreferenceStore.obtain("cleaner_cache").getLongOrDefault(item.entryType, 0);
        // A stored size wins over hasOptimized. Example: any positive value stored for
        // key_main_entry_cooling shows the can-clean text with the formatted size in the highlight
        // colour, even when the entry was already optimized.
        if (size > 0) {
            desc = context.getString(R.string.main_cleaner_can_clean, FileUtils.formatFileSize(size));
            descColorRes = R.color.main_entry_desc_highlight;
        } else if (item.hasOptimized) {
            if ("key_main_entry_speedup".equals(item.entryType)) {
                desc = context.getString(R.string.main_booster_has_acc);
            } else {
                desc = context.getString(R.string.main_cleaner_has_cleaned);
            }
        } else {
            desc = context.getString(item.descRes);
            // The default description is highlighted only for the speedup entry, and the other
            // entries stay grey.
            if ("key_main_entry_speedup".equals(item.entryType)) {
                descColorRes = R.color.main_entry_desc_highlight;
            }
        }
        descView.setText(desc);
        descView.setTextColor(context.getResources().getColor(descColorRes));
    }
}
