/*
 * Groups AppRubbishGroups under a name with checked and expanded flags. Totals are recomputed from
 * the groups on every call. getCheckedSize counts only groups whose own checked flag is set and
 * ignores the category's flag. getItems builds a new flattened list on each call.
 */
package com.lanlevio.cleaner.public_.rubbish;

import java.util.ArrayList;
import java.util.List;

public class RubbishCategory {
    private String name;
    /**
     * The two-arg constructor replaces this default list, so addSubGroup then appends to the list
     * the caller passed in.
     */
    private List<AppRubbishGroup> subGroups = new ArrayList<>();
    /**
     * The no-arg constructor leaves name null and expanded false. The two-arg one starts expanded
     * and adopts the caller's list as is.
     */
    public RubbishCategory() {
    }
    private boolean checked;
    private boolean expanded;

    public boolean isChecked() {
        return checked;
    }

    public String getName() {
        return name;
    }

    /**
     * For example, checked groups of 100 and 50 plus an unchecked group of 30 give 150 here, while
     * getTotalSize gives 180.
     */
    public long getCheckedSize() {
        long totalSize = 0;
        for (AppRubbishGroup group:subGroups) {
            if (group.isChecked()) {
                totalSize += group.getTotalSize();
            }
        }
        return totalSize;
    }


    public long getTotalSize() {
        long totalSize = 0;
        for (AppRubbishGroup group:subGroups) {
            totalSize += group.getTotalSize();
        }
        return totalSize;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public List<AppRubbishGroup> getSubGroups() {
        return subGroups;
    }


    public List<RubbishEntity> getItems() {
        List<RubbishEntity> items = new ArrayList<>();
        for (AppRubbishGroup group:subGroups) {
            if (group.getItems().size() > 0) {
                items.addAll(group.getItems());
            }
        }
        return items;
    }

    public RubbishCategory(String name, List<AppRubbishGroup> subGroups) {
        this.name = name;
        this.subGroups = subGroups;
        this.expanded = true;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void addSubGroup(AppRubbishGroup appRubbish) {
        subGroups.add(appRubbish);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
