/*
 * Binds groups of media files to a grouped list. Group rows carry a title, check icon, selected
 * size and arrow, and child rows carry a thumbnail, size, play badge and check icon. Taps toggle
 * expansion or flip group and child flags, and each new checked value is posted to the
 * activity-scoped SortOrderViewModel. No id filter is applied, so every selectAllState and
 * cleanedSize event either sets every group's flag or prunes cleaned files.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.SortOrderViewModel;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.public_.clean.SizedGroup;
import com.lanlevio.cleaner.v.a.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.public_.synchronized__2;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

/**
 * Grouped grid of media files. A group's expanded flag shows its children, which is
 * separate from its check state. The list passed in is kept by reference and pruned in place.
 */
public class VideoGroupAdapter extends synchronized__2 {

    private List<SizedGroup> videoGroups;

    /**
     * This value drives two choices: the play badge shows when it equals 6, and a child tap opens
     * PhotoViewActivity when it equals 8.
     */
    private int mediaType;

    private Activity activity;

    private MediaScanViewModel pruneViewModel;

    private SortOrderViewModel selectAllViewModel;

    public VideoGroupAdapter(FragmentActivity activity, int type, List<SizedGroup> models) {
        super(activity);
        this.activity = activity;
        mediaType = type;
        videoGroups = models;
        // ViewModelProviders.of(activity) returns the activity's instances, the same ones
        // CleanDetailAdapter and AllSelectCleanAdapter get. A select-all or clean event therefore
        // reaches all of them at once.
        pruneViewModel = ViewModelProviders.of(activity).get(MediaScanViewModel.class);
        selectAllViewModel = ViewModelProviders.of(activity).get(SortOrderViewModel.class);
        // The boolean from selectAllState goes straight to selectAll, so true checks every group
        // and false unchecks every group.
        selectAllViewModel.selectAllState.observe(activity, result -> {
            selectAll(result);
        });
        // The cleaned size itself is ignored, and the event only triggers pruning by each item's
        // cleaned flag.
        pruneViewModel.cleanedSize.observe(activity, result -> {
            pruneDeleted();
        });
    }

    @Override
    public int new__7() {
        return videoGroups.size();
    }

    @Override
    public int catch__5(int groupPosition) {
        // Example: an expanded group of 12 files reports 12 children, and the same group collapsed
        // reports 0.
        SizedGroup model = videoGroups.get(groupPosition);
        // collapsed groups show no children
        return model.isExpanded() ? model.getItems().size() : 0;
    }

    @Override
    public boolean package__3(int groupPosition) {
        return false;
    }

    @Override
    public boolean implements__3(int groupPosition) {
        return true;
    }

    @Override
    public int float__5(int groupPosition) {
        return 0;
    }

    @Override
    public int break__3(int viewType) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public int protected__7(int viewType) {
        return R.layout.item_clean_detail_videoimg;
    }

    @Override
    public void new__8(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition) {
        SizedGroup model = videoGroups.get(groupPosition);
        holder.synchronized__7(R.id.tv_group_title, model.getName());
        // Header taps only toggle expansion. The check icon has its own listener, so checking does
        // not expand or collapse the group.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (isGroupExpanded(groupPosition)) {
                    collapseGroup(groupPosition);
                } else {
                    expandGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView checkbox = holder.synchronized__6(R.id.iv_group_check);
        checkbox.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The new state is based on the group flag at the moment of the click, not at bind
                // time, since model is the same object the adapter holds.
                boolean checked = !model.isSelected();
                checkbox.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setGroupChecked(checked, groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkbox.setImageResource(model.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        // At 0 the label is hidden with INVISIBLE, which keeps its space. The old text stays in
        // place but is not shown.
        long size = model.getSelectedSize();
        holder.synchronized__6(R.id.tv_group_size).setVisibility(model.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (size > 0) {
            holder.synchronized__7(R.id.tv_group_size, FileUtils.formatFileSize(size));
        }
        // The rotation is 90 when expanded and 270 when collapsed. It is set on every bind because
        // holders are reused across groups.
        if (model.isExpanded()) {
            holder.synchronized__6(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.synchronized__6(R.id.iv_group_arrow).setRotation(270);
        }
    }

    @Override
    public void synchronized__17(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition, int childPosition) {
        // Both positions index straight into the list. This relies on catch__5 having reported
        // this group as expanded, since a collapsed group reports no children to bind.
        FileItem item = videoGroups.get(groupPosition).getItems().get(childPosition);
        holder.synchronized__7(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));
        ImageView img = (ImageView) holder.synchronized__6(R.id.iv_img);
        Glide.with(img.getContext()).load(item.getPath()).into(img);
        if (mediaType == 6) {
            holder.synchronized__6(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            holder.synchronized__6(R.id.iv_play).setVisibility(View.GONE);
        }
        ImageView checkbox = holder.synchronized__6(R.id.iv_check);
        checkbox.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Flipping from the item's own flag keeps repeated taps alternating true, false,
                // true.
                boolean checked = !item.isSelected();
                checkbox.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildChecked(checked, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkbox.setImageResource(item.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // mediaType 8 opens PhotoViewActivity with the path. Other values open the file
                // through AppUtils with the fixed provider suffix.
                if (mediaType == 8) {
                    PhotoViewActivity.start(activity, item.getPath());
                } else {
                    AppUtils.openFileByPath(activity, item.getPath(), ".to.fileprovider");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Checking a group also checks children hidden in a collapsed group, because the loop walks
     * getItems, not the visible count.
     */
    private void setGroupChecked(boolean checked, int groupPosition) {
        SizedGroup group = videoGroups.get(groupPosition);
        group.setSelected(checked);
        List<FileItem> childs = group.getItems();
        for (FileItem item : childs) {
            item.setSelected(checked);
        }
        class__2(groupPosition);
        notifySelectionChanged(checked);
    }

    private void notifySelectionChanged(boolean checked) {
        // postValue hands the value to the main thread. Several posts made before it runs reach
        // observers as one, carrying the last value.
        selectAllViewModel.selectionChanged.postValue(checked);
    }

    private void setChildChecked(boolean checked, int groupPosition, int childPosition) {
        SizedGroup group = videoGroups.get(groupPosition);
        group.getItems().get(childPosition).setSelected(checked);
        // the group counts as checked only when all of its children are
        boolean groupChecked = true;
        // The loop stops at the first unchecked child. Example: after unchecking child 2 of [true,
        // true, true], the loop finds false and clears the group flag.
        for (FileItem item : group.getItems()) {
            if (!item.isSelected()) {
                groupChecked = false;
                break;
            }
        }
        group.setSelected(groupChecked);
        class__2(groupPosition);
        notifySelectionChanged(checked);
    }

    /**
     * Only group flags are touched and each child keeps its own flag. The full redraw then
     * repaints the header icons from the groups.
     */
    private void selectAll(boolean checked) {
        for (SizedGroup group : videoGroups) {
            group.setSelected(checked);
        }
        notifyDataSetChanged();
    }

    @Override
    public void synchronized__16(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition) {

    }

    /**
     * Drops children whose cleaned flag is set, then removes groups left empty so no header
     * stands alone. Iterator removal avoids ConcurrentModificationException. The list must be
     * modifiable, otherwise remove throws UnsupportedOperationException.
     */
    private void pruneDeleted() {
        Iterator<SizedGroup> groupIte = videoGroups.iterator();
        while (groupIte.hasNext()) {
            SizedGroup group = groupIte.next();
            List<FileItem> children = group.getItems();
            Iterator<FileItem> iterator = children.iterator();
            while (iterator.hasNext()) {
                FileItem model = iterator.next();
                boolean toBeDeleted = model.isCleaned();
                if (toBeDeleted) {
                    iterator.remove();
                }
            }
            // Groups that were already empty are dropped too. Example: [a cleaned, b] and [c
            // cleaned] leave one group holding b.
            if (children.isEmpty()) {
                groupIte.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The group's expanded flag, the same flag catch__5 checks.
     */
    private boolean isGroupExpanded(int groupPosition) {
        SizedGroup group = videoGroups.get(groupPosition);
        return group.isExpanded();
    }

    private void expandGroup(int groupIndex) {
        // A full redraw is needed because the child count reported by catch__5 jumps between 0 and
        // the item count.
        videoGroups.get(groupIndex).setExpanded(true);
        notifyDataSetChanged();
    }

    private void collapseGroup(int groupIndex) {
        videoGroups.get(groupIndex).setExpanded(false);
        notifyDataSetChanged();
    }
}
