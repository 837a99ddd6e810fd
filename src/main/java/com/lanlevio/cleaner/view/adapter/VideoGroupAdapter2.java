/*
 * Shows RubbishGroup entries as expandable header rows and their RubbishItem videos as child rows
 * with Glide thumbnails, built on the grouped base class synchronized__2. Header checkboxes, item
 * checkboxes and thumbnail taps change checked flags through setGroupChecked or setChildChecked.
 * Those keep group and item flags consistent, call class__2 for that group and then send the
 * all-checked state and the selected byte total to the VideoActionListener. Play taps pass the
 * item's path to the same listener. Until setListener is called, both kinds of event are dropped.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.public_.rubbish.RubbishGroup;
import com.lanlevio.cleaner.public_.rubbish.RubbishItem;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.public_.synchronized__2;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class VideoGroupAdapter2 extends synchronized__2 {

    private List<RubbishGroup> groups;
    /**
     * Optional and set through setListener; while it is null, updateSelectionSummary and
     * onPlayVideo do nothing visible.
     */
    private VideoActionListener listener;

    public VideoGroupAdapter2(Context context, List<RubbishGroup> list) {
        super(context);
        groups = list;
    }

    /**
     * 更新选中总大小和全选状态通知
     */
    private void updateSelectionSummary() {
        // A checked group is counted whole through getSize(), while an unchecked one adds only its
        // checked items, and any unchecked item clears isAllChecked: group A checked with size 300
        // plus group B unchecked with items of 100 (checked) and 50 (unchecked) gives 400 and
        // false.
        boolean isAllChecked = true;
        long totalSize = 0;
        for (RubbishGroup group : groups) {
            if (group.isChecked()) {
                totalSize += group.getSize();
                // Skipping the item loop keeps a checked group's items from being added a second
                // time on top of its getSize().
                continue;
            }
            for (RubbishItem item : group.getItems()) {
                if (item.checked) {
                    totalSize += item.size;
                } else {
                    isAllChecked = false;
                }
            }
        }
        if (listener != null) {
            listener.onSelectionChanged(isAllChecked, totalSize);
        }
    }

    @Override
    public boolean package__3(int section) {
        return false;
    }

    @Override
    public boolean implements__3(int groupPosition) {
        return true;
    }

    @Override
    public int new__7() {
        return groups.size();
    }

    @Override
    public int catch__5(int groupPosition) {
        RubbishGroup group = groups.get(groupPosition);
        // A collapsed group yields zero child rows, so its items are bound only after a header tap
        // sets expanded.
        return group.isExpanded() ? group.getItems().size() : 0;
    }

    @Override
    public int float__5(int section) {
        return 0;
    }

    @Override
    public int break__3(int groupPosition) {
        return R.layout.item_group_short_video;
    }

    @Override
    public int protected__7(int groupPosition) {
        return R.layout.item_child_video;
    }

    @Override
    public void synchronized__16(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition) {

    }

    @Override
    public void new__8(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition) {
        if (groupPosition >= groups.size()) {
            return;
        }
        RubbishGroup group = groups.get(groupPosition);
        holder.synchronized__7(R.id.tv_title, group.getName());
        // Groups with no icon get ic_clean_video_default, and setting the image in both branches
        // keeps a recycled row from showing the previous group's icon.
        if (group.getIcon() != null) {
            holder.synchronized__9(R.id.iv_icon, group.getIcon());
        } else {
            holder.public__4(R.id.iv_icon, R.drawable.ic_clean_video_default);
        }
        ((ImageView) holder.synchronized__6(R.id.iv_more)).setRotation(group.isExpanded() ? 90 : 0);
        // Only the checked size is shown here, so a group with nothing selected displays a
        // formatted zero.
        holder.synchronized__7(R.id.tv_size, FileUtils.formatFileSize(group.getCheckedSize()));
        CheckBox checkBox = holder.synchronized__6(R.id.checkbox);
        // The listener is set before setChecked below, and setChecked does not fire click
        // listeners, so binding alone never calls setGroupChecked.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                setGroupChecked(checkBox.isChecked(), groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setChecked(group.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap on the rest of the header only flips expansion and calls if__5(); checked
                // flags stay as they were.
                group.setExpanded(!group.isExpanded());
                if__5();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void synchronized__17(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition, int childPosition) {
        // Both indexes are checked first, so a position outside the current group or item list
        // returns without binding.
        if (groupPosition >= groups.size() || childPosition >= groups.get(groupPosition).getItems().size()) {
            return;
        }
        RubbishItem item = groups.get(groupPosition).getItems().get(childPosition);
        holder.synchronized__7(R.id.tv_size, FileUtils.formatFileSize(item.size));
        ImageView imageView = holder.synchronized__6(R.id.iv_img);
        // The thumbnail is loaded from the item's file path and tied to the view's context.
        Glide.with(imageView.getContext())
                .load(item.path)
                .into(imageView);

        holder.synchronized__6(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onPlayVideo(item.path);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        CheckBox checkBox = holder.synchronized__6(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                setChildChecked(checkBox.isChecked(), groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A thumbnail tap is passed to the checkbox with performClick, so it toggles selection
        // like a box tap; only iv_play leads to onPlay.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checkBox.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setChecked(item.checked);
    }

    /**
     * 选择/取消选择一个分组，回调Group信息
     */
    private void setGroupChecked(boolean checked, int groupPosition) {
        if (groupPosition >= groups.size()) {
            return;
        }
        RubbishGroup group = groups.get(groupPosition);
        group.setChecked(checked);
        for (RubbishItem item : group.getItems()) {
            // Every item gets the group's value, so the group flag and its items agree before the
            // summary is computed.
            item.checked = checked;
        }
        class__2(groupPosition);
        updateSelectionSummary();
    }

    /**
     * 全选/取消
     */
    public void setAllChecked(boolean checked) {
        // Every group and item gets the same value before if__5() is called once; this method
        // itself makes no listener call.
        for (RubbishGroup group : groups) {
            group.setChecked(checked);
            for (RubbishItem item : group.getItems()) {
                item.checked = checked;
            }
        }
        if__5();
    }

    /**
     * 设置二级菜单checkbox
     */
    private void setChildChecked(boolean checked, int groupPosition, int childPosition) {
        if (groupPosition >= groups.size() ||
                childPosition >= groups.get(groupPosition).getItems().size()) {
            return;
        }
        RubbishGroup category = groups.get(groupPosition);
        category.getItems().get(childPosition).checked = checked;
        // The group becomes checked only when every item is checked: two of three checked gives
        // false, and checking the last gives true.
        boolean fullChecked = true;
        for (RubbishItem item : category.getItems()) {
            if (!item.checked) {
                fullChecked = false;
                break;
            }
        }
        category.setChecked(fullChecked);
        class__2(groupPosition);
        // The summary runs after both the item and the group flag are updated, so the reported
        // total sees the final state.
        updateSelectionSummary();
    }

    /**
     * 播放视频
     */
    private void onPlayVideo(String path) {
        if (listener != null) {
            listener.onPlay(path);
        }
    }

    /**
     * Adds getSize() of every group, checked or not, so the result is the total for the whole
     * list, and 0 for an empty list.
     */
    public long getTotalSize() {
        long size = 0;
        for (RubbishGroup item : groups) {
            size += item.getSize();
        }
        return size;
    }

    /**
     * onSelectionChanged receives the all-checked flag and byte total from updateSelectionSummary,
     * and onPlay receives the path of the item whose play button was tapped.
     */
    public interface VideoActionListener {
        void onSelectionChanged(boolean isAll, long selectedSize);

        void onPlay(String path);
    }

    /**
     * Returns true at the first group whose checked size is above zero, and false when none has
     * any or the list is empty.
     */
    public boolean hasRubbish() {
        for (RubbishGroup group : groups) {
            if (group.getCheckedSize() > 0) {
                return true;
            }
        }
        return false;
    }

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }
}
