/*
 * Lists RubbishCategory entries as header rows and their AppRubbishGroup sub-groups as child rows,
 * built on the grouped base class synchronized__2. Header rows show the name, the checked size, an
 * arrow turned 90 degrees when expanded, and a checkbox. Child rows show a label, an icon, the
 * total size and a checkbox. Checkbox clicks go through setGroupChecked or setChildChecked, which
 * keep a category's checked flag in line with its sub-groups' flags and then call class__2 for
 * that group.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.public_.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.public_.rubbish.RubbishCategory;
import com.donkingliang.groupedadapter.public_.synchronized__2;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Each RubbishCategory's expanded flag decides whether its sub-groups are listed as rows, and its
 * checked flag drives the group checkbox.
 */
public class AppRubbishAdapter extends synchronized__2 {

    /**
     * Held by reference, not copied, and the group and child positions passed to the overrides
     * index straight into it.
     */
    private List<RubbishCategory> groups;

    public AppRubbishAdapter(Context context, List<RubbishCategory> list) {
        super(context);
        groups = list;
    }

    private boolean isGroupExpanded(int groupPosition) {
        return groups.get(groupPosition).isExpanded();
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

    /**
     * A collapsed category yields zero child rows, so its sub-groups are bound only after a header
     * tap sets expanded.
     */
    @Override
    public int catch__5(int groupPosition) {
        RubbishCategory category = groups.get(groupPosition);
        return category.isExpanded() ? category.getSubGroups().size() : 0;
    }

    public boolean isGroupHeader(int position) {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            RubbishCategory category = groups.get(i);

            //组头
            count++;

            //是否显示子项
            if (category.isExpanded()) {
                for (int j = 0; j < category.getSubGroups().size(); j++) {
                    //子项
                    count++;
                }
            }
            if (position == count - 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int float__5(int section) {
        return 0;
    }

    /**
     * Every category uses the same header layout and the same child layout, whatever its position.
     */
    @Override
    public int break__3(int groupPosition) {
        return R.layout.item_group_app_rubbish;
    }

    @Override
    public int protected__7(int groupPosition) {
        return R.layout.item_child_app_rubbish;
    }

    @Override
    public void synchronized__16(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition) {

    }

    @Override
    public void new__8(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition) {
        // A position at or past the end of the list returns without binding, so the row keeps
        // whatever it showed before.
        if (groups.size() <= groupPosition) {
            return;
        }
        RubbishCategory category = groups.get(groupPosition);

        holder.synchronized__7(R.id.tv_rubbish_name, groups.get(groupPosition).getName()); // 类型名称
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap on the header row flips the expanded flag, which shows or hides the
                // sub-group rows. It does not change the checkbox or the selection.
                category.setExpanded(!category.isExpanded());
                if__5();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 垃圾类型勾选框
        CheckBox checkBox = holder.synchronized__6(R.id.checkbox);
        // The listener is set before the saved state is applied below, and setChecked does not
        // fire click listeners, so binding alone never calls setGroupChecked.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // By the time onClick runs the CheckBox has already toggled itself, so isChecked
                // is the state the user just chose.
                setGroupChecked(checkBox.isChecked(), groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The header checkbox reflects isChecked, which setGroupChecked and setChildChecked keep
        // in line with the sub-groups.
        checkBox.setChecked(category.isChecked());
        holder.synchronized__7(R.id.tv_rubbish_size, FileUtils.formatFileSize(category.getCheckedSize()));
        // Only the checked sub-groups count toward this size, and at zero the text is made
        // INVISIBLE rather than GONE, so it keeps its space in the row layout.
        holder.synchronized__6(R.id.tv_rubbish_size).setVisibility(category.getCheckedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.synchronized__6(R.id.iv_more).setRotation(category.isExpanded() ? 90 : 0);
    }

    @Override
    public void synchronized__17(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition, int childPosition) {
        if (groups.size() <= groupPosition) {
            return;
        }
        // Both the group index and the child index are checked before either get call, so a short
        // sub-group list returns instead of throwing.
        if (groups.get(groupPosition).getSubGroups().size() <= childPosition) {
            return;
        }
        AppRubbishGroup group = groups.get(groupPosition).getSubGroups().get(childPosition);
        CheckBox checkBox = holder.synchronized__6(R.id.checkbox);

        holder.synchronized__7(R.id.tv_app_name, group.getLabel());
        holder.synchronized__9(R.id.iv_app_icon, group.getIcon());
        holder.synchronized__7(R.id.tv_rubbish_size, FileUtils.formatFileSize(group.getTotalSize()));
        // A tap anywhere on the child row is passed to the checkbox with performClick, which
        // toggles it and runs its listener below, so row taps and box taps act the same.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checkBox.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                setChildChecked(checkBox.isChecked(), groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Applied after the listener is set, so a recycled row shows this sub-group's flag without
        // calling setChildChecked.
        checkBox.setChecked(group.isChecked());
    }

    /**
     * Writes the group box state to the category's checked flag and to every sub-group.
     */
    private void setGroupChecked(boolean checked, int groupPosition) {
        if (groupPosition >= groups.size()) {
            return;
        }
        RubbishCategory category = groups.get(groupPosition);
        category.setChecked(checked);
        // Every sub-group gets the header's value, so checking the header selects all of them and
        // unchecking clears all of them.
        for (AppRubbishGroup rubbishGroup : category.getSubGroups()) {
            rubbishGroup.setChecked(checked);
        }
        class__2(groupPosition);
    }

    /**
     * 设置二级菜单allCheckBox
     */
    private void setChildChecked(boolean checked, int groupPosition, int childPosition) {
        if (groupPosition >= groups.size() ||
                childPosition >= groups.get(groupPosition).getSubGroups().size()) {
            return;
        }
        RubbishCategory category = groups.get(groupPosition);
        category.getSubGroups().get(childPosition).setChecked(checked);
        // The category becomes checked only when every sub-group is checked: with three sub-groups
        // of which two are checked it is false, and checking the third makes it true.
        boolean fullChecked = true;
        for (AppRubbishGroup group : category.getSubGroups()) {
            if (!group.isChecked()) {
                fullChecked = false;
                break;
            }
        }
        category.setChecked(fullChecked);
        // As in setGroupChecked, the flags are all updated before class__2 is called with the
        // group position.
        class__2(groupPosition);
    }
}
