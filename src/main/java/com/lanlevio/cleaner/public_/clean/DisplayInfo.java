/*
 * Holds an icon resource, a title resource, a package name and a sort order, all public and set by
 * the constructor.
 */
package com.lanlevio.cleaner.public_.clean;

public class DisplayInfo {

    public int iconRes;
    public int titleRes;
    public String packageName;
    public int sortOrder;

    public DisplayInfo(int iconRes, int titleRes, String packageName, int sortOrder) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.packageName = packageName;
        this.sortOrder = sortOrder;
    }
}
