/*
 * Mutable display state for one main-screen entry: resource ids for icon, title, description,
 * badge and color, optional text overrides, flags for the divider, action button and scan or
 * optimized status, and entryType. Fields are public and are read and written directly. toString
 * omits iconBadgeRes and colorRes, and labels descText and actionText as descString and
 * actionString.
 */
package com.lanlevio.cleaner.public_.entry;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class MainEntryBean {
    @DrawableRes
    public int iconRes;
    @StringRes
    public int titleRes;
    @StringRes
    public int descRes;
    public CharSequence descText;
    @DrawableRes
    public int iconBadgeRes;
    public String actionText;
    @ColorRes
    public int colorRes;
    /** 扫描状态 */
    public boolean hasScan = false;
    public boolean showDivider = true;
    /** 是否能点击 */
    public boolean actionBtnEnabled = true;
    public boolean showActionBtn = true;
    /** 标识是否优化过 */
    public boolean hasOptimized = false;
    /** type */
    public String entryType;

    @Override
    public String toString() {
        return "MainEntryBean{" +
                "iconRes=" + iconRes +
                ", titleRes=" + titleRes +
                ", descRes=" + descRes +
                ", descString=" + descText +
                ", entryType='" + entryType + '\'' +
                ", hasScan=" + hasScan +
                ", actionString='" + actionText + '\'' +
                ", showDivider=" + showDivider +
                ", actionBtnEnabled=" + actionBtnEnabled +
                ", showActionBtn=" + showActionBtn +
                ", hasOptimized=" + hasOptimized +
                '}';
    }
}
