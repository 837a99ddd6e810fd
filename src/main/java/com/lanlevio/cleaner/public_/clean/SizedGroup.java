/*
 * Groups a named FileItem list with its own selected and expanded flags. Sizes are recomputed from
 * the list on every call rather than cached, so they follow setItems; a null list gives 0. The
 * group's own selected flag is separate from its items' flags, and getSelectedSize reads only the
 * items' flags.
 */
package com.lanlevio.cleaner.public_.clean;

import java.util.List;

public class SizedGroup {
    private String name;
    private List<FileItem> items;
    private boolean selected;
    private boolean expanded;

    public SizedGroup(String name, List<FileItem> items) {
        this.name = name;
        this.items = items;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getName() {
        return name;
    }

    public List<FileItem> getItems() {
        return items;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Sums only items whose selected flag is set.
     */
    public long getSelectedSize() {
        long size = 0;
        if (items == null) return 0;
        for (FileItem item : items) {
            if (item.isSelected()) {
                size += item.getSize();
            }
        }
        return size;
    }

    public void setItems(List<FileItem> items) {
        this.items = items;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Sums every item whatever its selection. For example, items of 5 and 7 bytes give 12.
     */
    public long getTotalSize() {
        long size = 0;
        if (items == null) return 0;
        for (FileItem item : items) {
            size += item.getSize();
        }
        return size;
    }
}
