package com.lanlevio.cleaner.model;

import android.content.pm.PackageInfo;

/**
 * An installed package with a selection flag, as listed by the speed-up and cooling screens.
 */
public class SelectableApp {
    public PackageInfo packageInfo;
    public boolean selected;

    public SelectableApp(PackageInfo packageInfo, boolean selected) {
        this.packageInfo = packageInfo;
        this.selected = selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
