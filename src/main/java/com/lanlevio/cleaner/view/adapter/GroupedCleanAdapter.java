/*
 * Shows a grouped list of SizedGroup entries. Each group is drawn as a header, then up to four
 * children, or all of them when expanded, then a footer that toggles expansion. Group and child
 * check icons flip the selected flags on the SizedGroup and FileItem objects, call class__2 for
 * that group and post the toggled value to SortOrderViewModel.selectionChanged. The same view
 * model's selectAllState drives setAllSelected. The view model comes from the activity's
 * ViewModelProvider, so other components using that activity share the same instance. The groups
 * list is the caller's own object and is read and edited in place.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.packagecleaner.SortOrderViewModel;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.public_.clean.SizedGroup;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.public_.synchronized__2;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class GroupedCleanAdapter extends synchronized__2 {

    //每个分组最多显示的条目数
    public static final int MAX_VISIBLE_ITEMS = 4;

    /**
     * Each group carries two flags: isExpanded() decides whether all children are listed, and
     * isSelected() decides the group check icon.
     */
    private List<SizedGroup> groups;
    /**
     * Kept so that child rows can open their file through AppUtils.openFileByPath.
     */
    private Activity activity;
    private SortOrderViewModel groupViewModel;

    public GroupedCleanAdapter(FragmentActivity activity, List<SizedGroup> groups) {
        super(activity);
        this.activity = activity;
        this.groups = groups;
        groupViewModel = new ViewModelProvider(activity).get(SortOrderViewModel.class);
        // Select-all sets only each group's isSelected flag; the children's isSelected flags are
        // left unchanged.
        groupViewModel.selectAllState.observe(activity, this::setAllSelected);
    }

    private void expandGroup(int groupPosition) {
        SizedGroup group = groups.get(groupPosition);
        // Expansion lives only in the group's flag. The full redraw lets catch__5 and the footer
        // read the new flag.
        group.setExpanded(true);
        notifyDataSetChanged();
    }

    /**
     * Handles each group in two steps. First, cleaned FileItems are removed through the inner
     * iterator. Then the group itself is removed through the outer iterator if nothing is left, so
     * a group whose items were all cleaned disappears. Removing through iterators keeps both loops
     * valid while their lists shrink.
     */
    private void removeCleanedGroups() {
        Iterator<SizedGroup> groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            SizedGroup group = groupIterator.next();
            List<FileItem> fileItems = group.getItems();
            Iterator<FileItem> fileItemIterator = fileItems.iterator();
            while (fileItemIterator.hasNext()) {
                FileItem fileItem = fileItemIterator.next();
                if (fileItem.isCleaned()) {
                    fileItemIterator.remove();
                }
            }
            if (fileItems.isEmpty()) {
                groupIterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    private boolean isGroupExpanded(int groupPosition) {
        SizedGroup group = groups.get(groupPosition);
        return group.isExpanded();
    }

    private void collapseGroup(int groupPosition) {
        SizedGroup group = groups.get(groupPosition);
        group.setExpanded(false);
        notifyDataSetChanged();
    }

    /**
     * Also reached from the selectAllState observer, which LiveData calls on the main thread while
     * the activity is at least started.
     */
    private void setAllSelected(boolean selected) {
        for (SizedGroup group : groups) {
            group.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * postValue can be called from any thread and delivers on the main thread. If several posts
     * arrive before delivery, observers see only the last value.
     */
    private void notifySelectionState(boolean selected) {
        groupViewModel.selectionChanged.postValue(selected);
    }

    @Override
    public int catch__5(int groupPosition) {
        SizedGroup group = groups.get(groupPosition);
        int childrenCount = group.getItems().size();
        if (childrenCount >= MAX_VISIBLE_ITEMS && !group.isExpanded()) {
            return MAX_VISIBLE_ITEMS;
        }
        return childrenCount;
    }

    @Override
    public boolean package__3(int groupPosition) {
        SizedGroup group = groups.get(groupPosition);
        int childrenCount = group.getItems().size();
        return childrenCount > MAX_VISIBLE_ITEMS;
    }

    @Override
    public int new__7() {
        // A null list counts as zero groups.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public void new__8(final com.donkingliang.groupedadapter.if_.synchronized__2 holder, final int groupPosition) {
        SizedGroup group = groups.get(groupPosition);
        holder.synchronized__7(R.id.tv_group_title, group.getName());
        // Tapping the header toggles expansion in the same way the footer does.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (isGroupExpanded(groupPosition)) {
                    collapseGroup(groupPosition);
                } else {
                    expandGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        final ImageView checkView = (ImageView) holder.synchronized__6(R.id.iv_group_check);
        checkView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The listener captures the group object, so it reads the group's current flag at
                // tap time rather than its value at bind time.
                boolean selected = !group.isSelected();
                checkView.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setGroupSelected(selected, groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkView.setImageResource(group.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        long groupSize = group.getSelectedSize();
        // INVISIBLE, rather than GONE, keeps the size view's space in the layout while nothing is
        // selected.
        holder.synchronized__6(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (groupSize > 0) {
            holder.synchronized__7(R.id.tv_group_size, FileUtils.formatFileSize(groupSize));
        }
        // The header hides its arrow, and only the footer rotates one.
        holder.synchronized__6(R.id.iv_group_arrow).setVisibility(View.GONE);
    }

    @Override
    public void synchronized__16(final com.donkingliang.groupedadapter.if_.synchronized__2 holder, final int groupPosition) {
        SizedGroup group = groups.get(groupPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (isGroupExpanded(groupPosition)) {
                    collapseGroup(groupPosition);
                } else {
                    expandGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        TextView expendView = (TextView) holder.synchronized__6(R.id.tv_expend);
        expendView.setText(group.isExpanded() ? R.string.collapse_more : R.string.expend_more);
        // The arrow is rotated 270 degrees when expanded and 90 degrees when collapsed.
        holder.synchronized__6(R.id.iv_group_arrow).setRotation(group.isExpanded() ? 270 : 90);
    }

    @Override
    public void synchronized__17(final com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition, final int childPosition) {
        SizedGroup group = groups.get(groupPosition);
        // childPosition indexes the group's full item list. While collapsed, it stays below
        // MAX_VISIBLE_ITEMS.
        final FileItem item = group.getItems().get(childPosition);
        holder.synchronized__7(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));
        ImageView imageView = (ImageView) holder.synchronized__6(R.id.iv_img);
        // A new into() call on the same view replaces any earlier Glide request, so a recycled row
        // does not keep loading the previous image.
        Glide.with(imageView.getContext())
                .load(item.getPath())
                .into(imageView);
        final ImageView checkView = (ImageView) holder.synchronized__6(R.id.iv_check);
        checkView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                boolean selected = !item.isSelected();
                checkView.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildSelected(selected, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkView.setImageResource(item.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Opens the file with the same ".to.fileprovider" suffix used by
                // BaseCleanDetailAdapter.
                AppUtils.openFileByPath(activity, item.getPath(), ".to.fileprovider");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Example: with items [a, b, c] and selected true, b and c become selected while a keeps its
     * flag. Then class__2 runs for this group and the value is posted.
     */
    private void setGroupSelected(boolean selected, int groupPosition) {
        SizedGroup group = groups.get(groupPosition);
        group.setSelected(selected);
        // 从第二项开始，首项保持原状
        for (int i = 1; i < group.getItems().size(); i++) {
            FileItem item = group.getItems().get(i);
            item.setSelected(selected);
        }
        class__2(groupPosition);
        notifySelectionState(selected);
    }

    private void setChildSelected(boolean selected, int groupPosition, int childPosition) {
        SizedGroup group = groups.get(groupPosition);
        FileItem item = group.getItems().get(childPosition);
        item.setSelected(selected);
        // The group counts as selected only when every item from index 1 on is selected, and index
        // 0 is never checked. Example: [a off, b on, c on] gives true. With a single item, the
        // loop does not run and the result is true.
        boolean allChildSelected = true;
        for (int i = 1; i < group.getItems().size(); i++) {
            if (!group.getItems().get(i).isSelected()) {
                allChildSelected = false;
                break;
            }
        }
        group.setSelected(allChildSelected);
        class__2(groupPosition);
        // Posts the toggled child's value, not the group's resulting flag.
        notifySelectionState(selected);
    }

    /**
     * This and the three overrides below return the same fixed layout or flag for every group,
     * whatever groupPosition is.
     */
    @Override
    public int break__3(int groupPosition) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public int float__5(int groupPosition) {
        return R.layout.item_group_repeat_footer;
    }

    @Override
    public boolean implements__3(int groupPosition) {
        return true;
    }

    @Override
    public int protected__7(int groupPosition) {
        return R.layout.item_deep_clean_detail_repeat;
    }
}
