/*
 * Groups the RubbishItems of one app with checked and expanded flags and a running size. addItem
 * adds item.size once, at insertion. getCheckedSize re-sums the checked items on every call, so it
 * follows later flag changes. getItems returns the held list.
 */
package com.lanlevio.cleaner.public_.rubbish;

import android.graphics.drawable.Drawable;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: RubbishGroup
 */
public class RubbishGroup {
    private String name;
    private String label;
    private List<RubbishItem> items;
    private boolean expanded;
    private boolean checked;
    private Drawable icon;
    private long size;

    public RubbishGroup(String pkgname, String appName) {
        name = pkgname;
        label = appName;
        icon = AppUtils.getAppIcon(BaseApplication.getInstance(), appName);
        items = new ArrayList<>();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public long getCheckedSize() {
        long totalSize = 0;
        for (RubbishItem item : items) {
            if (item.checked) {
                totalSize += item.size;
            }
        }
        return totalSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public List<RubbishItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public void setChecked(boolean Checked) {
        checked = Checked;
    }

    /**
     * For example, adding items of 10 and 20 makes size 30, and if both are checked,
     * getCheckedSize is also 30.
     */
    public void addItem(RubbishItem item) {
        items.add(item);
        size += item.size;
    }

    public void setExpanded(boolean b) {
        expanded = b;
    }
}
