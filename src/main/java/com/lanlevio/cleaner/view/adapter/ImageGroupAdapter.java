/*
 * Shows files grouped under headers. Each header has a title, a check icon, the group's selected
 * size and an arrow, and each child has a thumbnail, size and check icon. Header taps toggle the
 * group's expanded flag, which decides how many children the group reports. Check taps update the
 * group and child flags and post the checked value to an activity-scoped view model. Shared events
 * are filtered by categoryId, then either set every group's flag or prune cleaned files from the
 * list held by reference.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.packagecleaner.ChatCleanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.FileSortViewModel;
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

public class ImageGroupAdapter extends synchronized__2 {

    /**
     * The list is held by reference, not copied, and pruneDeleted removes from it and from the
     * groups' child lists directly.
     */
    private List<SizedGroup> dataSet;

    private int categoryId;

    /**
     * It is compared with 5 when a child is bound, to decide on the play icon, and with 4 when a
     * child is tapped, to pick the viewer.
     */
    private int mediaType;

    private Activity activity;

    private ChatCleanViewModel pruneViewModel;

    private FileSortViewModel selectAllViewModel;

    public ImageGroupAdapter(FragmentActivity activity, int type, int categoryId, List<SizedGroup> models) {
        super(activity);
        this.activity = activity;
        mediaType = type;
        this.categoryId = categoryId;
        dataSet = models;
        pruneViewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);
        selectAllViewModel = ViewModelProviders.of(activity).get(FileSortViewModel.class);
        // events are shared between categories; only react to this adapter's one
        selectAllViewModel.resultState.observe(activity, result -> {
            // Example: with categoryId 3, a result with id 7 is ignored, while one with id 3 sets
            // every group of this adapter.
            if (result.getId() == categoryId) {
                selectAll(result.getValue());
            }
        });
        pruneViewModel.cleanResult.observe(activity, result -> {
            if (categoryId == result.getId()) {
                pruneDeleted();
            }
        });
    }

    @Override
    public int new__7() {
        return dataSet.size();
    }

    @Override
    public int catch__5(int groupPosition) {
        SizedGroup model = dataSet.get(groupPosition);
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
        SizedGroup model = dataSet.get(groupPosition);
        holder.synchronized__7(R.id.tv_group_title, model.getName());
        // A new listener is set on every bind and captures groupPosition. Expanding, collapsing
        // and pruning all end in notifyDataSetChanged, which rebinds the headers, so the captured
        // position is refreshed.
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
                // The new state is flipped from the group's current flag. The icon changes at
                // once, and setGroupChecked then pushes the same value to every child.
                boolean target = !model.isSelected();
                checkbox.setImageResource(target ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setGroupChecked(target, groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkbox.setImageResource(model.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        // The size comes from the group's selected files. INVISIBLE keeps the label's space, so
        // the header does not shift when nothing is selected. The text is replaced only when there
        // is a size to show.
        long size = model.getSelectedSize();
        holder.synchronized__6(R.id.tv_group_size).setVisibility(model.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (size > 0) {
            holder.synchronized__7(R.id.tv_group_size, FileUtils.formatFileSize(size));
        }
        if (model.isExpanded()) {
            holder.synchronized__6(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.synchronized__6(R.id.iv_group_arrow).setRotation(270);
        }
    }

    @Override
    public void synchronized__17(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition, int childPosition) {
        FileItem item = dataSet.get(groupPosition).getItems().get(childPosition);
        holder.synchronized__7(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));
        ImageView img = (ImageView) holder.synchronized__6(R.id.iv_img);
        Glide.with(img.getContext()).load(item.getPath()).into(img);
        // The play badge shows only when mediaType is 5. Every other value hides it with GONE.
        if (mediaType == 5) {
            holder.synchronized__6(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            holder.synchronized__6(R.id.iv_play).setVisibility(View.GONE);
        }
        ImageView checkbox = holder.synchronized__6(R.id.iv_check);
        checkbox.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The child's flag is read at click time, so repeated taps alternate.
                // setChildChecked then recomputes the group flag.
                boolean target = !item.isSelected();
                checkbox.setImageResource(target ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildChecked(target, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkbox.setImageResource(item.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // mediaType 4 opens PhotoViewActivity with the path. Any other value hands the
                // path to AppUtils.openFileByPath.
                if (mediaType == 4) {
                    PhotoViewActivity.start(activity, item.getPath());
                } else {
                    AppUtils.openFileByPath(activity, item.getPath(), ".to.fileprovider");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The group flag is copied to each child, so a group tap checks or unchecks all of its files
     * at once, including those hidden in a collapsed group.
     */
    private void setGroupChecked(boolean checked, int groupPosition) {
        SizedGroup group = dataSet.get(groupPosition);
        group.setSelected(checked);
        List<FileItem> childs = group.getItems();
        for (FileItem item : childs) {
            item.setSelected(checked);
        }
        class__2(groupPosition);
        // The posted value is the clicked-to state, so observers learn the direction of the change
        // but not which group changed or how many files.
        notifySelectionChanged(checked);
    }

    private void notifySelectionChanged(boolean checked) {
        selectAllViewModel.loadingState.postValue(checked);
    }

    private void setChildChecked(boolean checked, int groupPosition, int childPosition) {
        SizedGroup group = dataSet.get(groupPosition);
        group.getItems().get(childPosition).setSelected(checked);
        // the group counts as checked only when all of its children are
        boolean groupChecked = true;
        // Example: for children [true, false, true], checking the second makes all of them true,
        // so the group becomes checked. Unchecking any one later sets the group back to false.
        for (FileItem item : group.getItems()) {
            if (!item.isSelected()) {
                groupChecked = false;
                break;
            }
        }
        group.setSelected(groupChecked);
        class__2(groupPosition);
        // The child's new state is posted, not the group's. Checking one of three unchecked
        // children posts true while the group stays unchecked.
        notifySelectionChanged(checked);
    }

    private void selectAll(boolean checked) {
        // Only group flags change here and child flags are left as they are. The full redraw then
        // repaints the header icons from the new group flags.
        for (SizedGroup group : dataSet) {
            group.setSelected(checked);
        }
        notifyDataSetChanged();
    }

    @Override
    public void synchronized__16(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition) {

    }

    /**
     * Removes children whose cleaned flag is set and drops groups left empty, so no header
     * remains without children. Iterator removal avoids ConcurrentModificationException, and the
     * list must be modifiable.
     */
    private void pruneDeleted() {
        Iterator<SizedGroup> groupIte = dataSet.iterator();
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
            // A group that arrived with no children is removed as well. Example: groups A
            // [cleaned, kept] and B [cleaned] leave only A, with one child.
            if (children.isEmpty()) {
                groupIte.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The group's expanded flag, the same one catch__5 reads.
     */
    private boolean isGroupExpanded(int groupPosition) {
        SizedGroup group = dataSet.get(groupPosition);
        return group.isExpanded();
    }

    private void expandGroup(int groupIndex) {
        // A full redraw is needed because the group's child count from catch__5 changes from 0 to
        // its item count.
        dataSet.get(groupIndex).setExpanded(true);
        notifyDataSetChanged();
    }

    private void collapseGroup(int groupIndex) {
        dataSet.get(groupIndex).setExpanded(false);
        notifyDataSetChanged();
    }
}
