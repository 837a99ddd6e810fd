package com.lanlevio.cleaner.ui.guide.popup;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

/**
 * What one guide popup shows: its layout, texts (HTML, may hold a "[min-max]" range that the popup
 * replaces with a random number), and either a Lottie animation folder under assets or an icon.
 */
public class GuideConfig {
    private final int layoutRes;
    private final String title;
    private final String cleanHint;
    private final String quickCleanText;
    private final String deepCleanText;
    private final String lottiePath;
    private final int iconRes;

    /**
     * @param lottiePath assets folder holding data.json and images/, or null to show iconRes
     */
    public GuideConfig(@LayoutRes int layoutRes, String title, String cleanHint, String quickCleanText,
                       String deepCleanText, String lottiePath, @DrawableRes int iconRes) {
        this.layoutRes = layoutRes;
        this.title = title;
        this.cleanHint = cleanHint;
        this.quickCleanText = quickCleanText;
        this.deepCleanText = deepCleanText;
        this.lottiePath = lottiePath;
        this.iconRes = iconRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public String getTitle() {
        return title;
    }

    public String getCleanHint() {
        return cleanHint;
    }

    public String getQuickCleanText() {
        return quickCleanText;
    }

    public String getDeepCleanText() {
        return deepCleanText;
    }

    public String getLottiePath() {
        return lottiePath;
    }

    public int getIconRes() {
        return iconRes;
    }
}
