package com.lanlevio.cleaner.model;

/**
 * Resource ids of one permission card: iconRes the icon drawable, titleRes the title string,
 * descRes the description string.
 */
public class ToggleConfig {
    public int iconRes;
    public int titleRes;
    public int descRes;

    public ToggleConfig(int iconRes, int titleRes, int descRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descRes = descRes;
    }
}
