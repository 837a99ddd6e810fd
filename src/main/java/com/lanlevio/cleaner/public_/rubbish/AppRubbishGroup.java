/*
 * Collects the RubbishEntity items of one app package along with a running byte total. The total
 * changes only through tryAddItem, so it equals the sum of the sizes that method accepted.
 * getItems returns the held list, so adding to it directly leaves the total unchanged.
 */
package com.lanlevio.cleaner.public_.rubbish;

import android.graphics.drawable.Drawable;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AppRubbishGroup {
    private String packageName;
    private String label;
    private List<RubbishEntity> items;
    private boolean checked;
    private Drawable icon;
    private long totalSize;

    public AppRubbishGroup(String pkgname, String appName, Drawable appIcon) {
        packageName = pkgname;
        label = appName;
        icon = appIcon;

        items = new ArrayList<>();
    }

    /**
     * Looks up the icon by package name through AppUtils, using the application instance.
     */
    public AppRubbishGroup(String pkgname, String appName) {
        packageName = pkgname;
        label = appName;
        icon = AppUtils.getAppIcon(BaseApplication.getInstance(), pkgname);
        items = new ArrayList<>();
    }

    public long getTotalSize() {
        return totalSize;
    }

    public List<RubbishEntity> getItems() {
        return items;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPackageName() {
        return packageName;
    }

    // 尝试添加元素
    public boolean tryAddItem(RubbishEntity item, long size) {
        // The size comes from the argument, not from item.size. An item from another package, or a
        // size of 0 or less, returns false and changes nothing.
        if (!this.packageName.equals(item.packageName)|| size <= 0) {
            return false;
        }
        totalSize += size;
        items.add(item);
        return true;
    }
}
