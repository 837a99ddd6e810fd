package com.lanlevio.cleaner.model;

/**
 * An icon drawable id with a title string id, e.g. one row of the settings list.
 */
public class ResourcePair {
    public int iconRes;
    public int titleRes;

    public ResourcePair(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }
}
