/*
 * Shows scanned APK files as collapsible groups with a check mark on each group and each item,
 * built on the grouped adapter base class synchronized__2. The caller's SizedGroup list is the
 * only data source, and it is edited in place. Clicks change the expanded and selected flags on
 * its groups and items. Each new cleanedSize value from the activity's MediaScanViewModel strips
 * cleaned items and any groups left empty. Each selection change is also posted to the
 * activity-scoped SortOrderViewModel so observers of that LiveData can react, and child rows read
 * the app name and icon straight from each APK file when they are bound.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.SortOrderViewModel;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.public_.clean.SizedGroup;
import com.donkingliang.groupedadapter.public_.synchronized__2;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

/**
 * Groups APK files under SizedGroup headers. A group's expanded flag shows its items and its
 * selected flag is its check mark. Items use isSelected as their check mark.
 */
public class ApkGroupAdapter extends synchronized__2 {

    /**
     * This is the caller's list, held by reference. Pruning and the click handlers change it in
     * place, so every structural change here is followed by a redraw.
     */
    private List<SizedGroup> groups;
    /**
     * It is scoped to the activity, so anything that asks ViewModelProvider with the same activity
     * gets this same instance and sees selectionChanged.
     */
    private SortOrderViewModel selectViewModel;

    public ApkGroupAdapter(FragmentActivity fragmentActivity, List<SizedGroup> groups) {
        super(fragmentActivity);
        this.groups = groups;
        // Both view models are requested with the activity as owner, so they are shared with
        // everything else scoped to that activity rather than private to this adapter.
        MediaScanViewModel viewModel = new ViewModelProvider(fragmentActivity)
                .get(MediaScanViewModel.class);
        selectViewModel = new ViewModelProvider(fragmentActivity).get(SortOrderViewModel.class);
        // The observer lives as long as the activity's lifecycle. Every cleanedSize emission
        // triggers a prune and a full redraw, whatever its value.
        viewModel.cleanedSize.observe(fragmentActivity, aLong -> {
            pruneEmptyGroups();
        });
    }

    /**
     * 清理完删除掉无数据的类别
     */
    private void pruneEmptyGroups() {
        // Removes items whose cleaned flag is set, then removes groups left with no items.
        // Removing through the iterators avoids ConcurrentModificationException. The caller's list
        // is edited in place.
        Iterator<SizedGroup> groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            List<FileItem> childList = groupIterator.next().getItems();
            Iterator<FileItem> childIterator = childList.iterator();
            while (childIterator.hasNext()) {
                if (childIterator.next().isCleaned()) {
                    childIterator.remove();
                }
            }
            if (childList.isEmpty()) {
                groupIterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int new__7() {
        // Counts every group, whether it is expanded or not.
        return groups.size();
    }

    @Override
    public int catch__5(int i) {
        SizedGroup sizedGroup = groups.get(i);
        // A collapsed group reports zero items, so only its header is drawn. For example, a group
        // of 5 APKs gives 5 child rows when expanded and 0 when collapsed.
        return sizedGroup.isExpanded() ? sizedGroup.getItems().size() : 0;
    }

    @Override
    public boolean implements__3(int groupPosition) {
        return true;
    }

    @Override
    public boolean package__3(int groupPosition) {
        return false;
    }

    @Override
    public int float__5(int groupPosition) {
        return 0;
    }

    private boolean isGroupExpanded(int groupPosition) {
        return groups.get(groupPosition).isExpanded();
    }

    /**
     * Expanding and collapsing only flip the flag. The redraw makes catch__5 report the new child
     * count.
     */
    private void expandGroup(int groupPosition) {
        groups.get(groupPosition).setExpanded(true);
        notifyDataSetChanged();
    }

    private void collapseGroup(int groupPosition) {
        groups.get(groupPosition).setExpanded(false);
        notifyDataSetChanged();
    }

    @Override
    public int break__3(int groupPosition) {
        return R.layout.item_group_apk;
    }

    @Override
    public int protected__7(int groupPosition) {
        return R.layout.item_clean_apk;
    }

    @Override
    public void new__8(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition) {
        // The listeners below capture groupPosition. It stays in step because pruning, the only
        // structural change, ends in notifyDataSetChanged, which binds every header again.
        SizedGroup groupData = groups.get(groupPosition);
        //set title text
        holder.synchronized__7(R.id.tv_group_title, groupData.getName());
        //set group expand and collapse onclick
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Expanding or collapsing flips the expanded flag and redraws the whole list.
                if (isGroupExpanded(groupPosition)) {
                    collapseGroup(groupPosition);
                } else {
                    expandGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        //set check all button onclick and state
        ImageView checkIcon = (ImageView) holder.synchronized__6(R.id.iv_group_check);
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Toggles from the group's current flag, passes the value down to every item
                // through setGroupChecked, and repaints this icon at once.
                boolean selected = !groupData.isSelected();
                setGroupChecked(selected, groupPosition);
                updateCheckIcon(checkIcon, selected);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        updateCheckIcon(checkIcon, groupData.isSelected());
        //set group size text
        long size = groupData.getSelectedSize();
        View tvSize = holder.synchronized__6(R.id.tv_group_size);
        tvSize.setVisibility(groupData.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);

        // The text is only written when it will be visible. While the view is hidden it may still
        // hold text from an earlier bind, but that text cannot be seen.
        if (size > 0) {
            holder.synchronized__7(R.id.tv_group_size, FileUtils.formatFileSize(size));
        }
        //indicater arrow state
        if (groupData.isExpanded()) {
            holder.synchronized__6(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.synchronized__6(R.id.iv_group_arrow).setRotation(270);
        }
    }

    private void updateCheckIcon(ImageView checkIcon, boolean selected) {
        checkIcon.setImageResource(selected ?
                R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @Override
    public void synchronized__16(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition) {
    }

    @Override
    public void synchronized__17(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition,
                                 int childPosition) {
        // The item is looked up by position on each bind, so the row matches the list as it stands
        // after pruning.
        FileItem item = groups.get(groupPosition).getItems().get(childPosition);
        holder.synchronized__7(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));

        String apkPath = item.getPath();
        PackageManager pm = if__4.getPackageManager();
        // Parses the APK file on disk. A null result falls back below to the fixed name and the
        // generic file-type icon.
        PackageInfo pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        String appName = null;
        Drawable icon = null;
        if (pi != null) {
            ApplicationInfo appInfo = pi.applicationInfo;
            // Both source paths must point at the archive so that loadLabel and loadIcon can read
            // resources from a package that is not installed.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            // loadLabel returns a CharSequence, and the cast requires it to be a String.
            appName = (String) appInfo.loadLabel(pm);
            icon = appInfo.loadIcon(pm);
        }

        // When no name could be read, a fixed fallback literal is shown.
        holder.synchronized__7(R.id.tv_name, appName == null ? "残留安装包" : appName);
        if (icon != null) {
            holder.synchronized__9(R.id.iv_icon, icon);
        } else {
            holder.public__4(R.id.iv_icon, R.drawable.ic_wechat_filetype_apk);
        }

        final ImageView checkIcon = (ImageView) holder.synchronized__6(R.id.iv_check_status);
        // The icon reflects only the item's own flag; the group header plays no part here.
        checkIcon.setImageResource(item.isSelected() ?
                R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Flips this item's selected flag and updates the icon directly, without a rebind.
                boolean isChecked = !item.isSelected();
                checkIcon.setImageResource(isChecked ?
                        R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildChecked(isChecked, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    /**
     * Only the group flags change here, followed by a full redraw. Item flags are left as they
     * are, and nothing is posted to selectViewModel.
     */
    public void selectAll(boolean isChecked) {
        for (SizedGroup group : groups) {
            group.setSelected(isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Gives the group and all of its items one value, then passes the position to class__2 and
     * posts the value.
     */
    private void setGroupChecked(boolean isChecked, int groupPosition) {
        SizedGroup group = groups.get(groupPosition);
        group.setSelected(isChecked);
        for (FileItem item : group.getItems()) {
            item.setSelected(isChecked);
        }
        class__2(groupPosition);
        postSelectState(isChecked);
    }

    private void setChildChecked(boolean isChecked, int groupPosition, int childPosition) {
        SizedGroup group = groups.get(groupPosition);
        group.getItems().get(childPosition).setSelected(isChecked);
        // The group is checked only when every item is selected; one unchecked item clears it.
        boolean isAllChecked = true;
        for (FileItem data : group.getItems()) {
            if (!data.isSelected()) {
                isAllChecked = false;
                break;
            }
        }
        // For example, with A and B selected and C not, selecting C makes isAllChecked true and
        // checks the group. Unselecting A afterwards clears the group again.
        group.setSelected(isAllChecked);
        class__2(groupPosition);
        // Posts the clicked item's new value, not the group's, even when this click also flipped
        // the group flag.
        postSelectState(isChecked);
    }

    private void postSelectState(boolean isChecked) {
        // postValue may be called from any thread. LiveData delivers only the latest value posted
        // before its main-thread dispatch runs.
        selectViewModel.selectionChanged.postValue(isChecked);
    }
}
