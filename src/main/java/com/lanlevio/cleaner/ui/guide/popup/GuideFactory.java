package com.lanlevio.cleaner.ui.guide.popup;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;

/**
 * Builds the guide popup config for a popup source: 6 home and 7 unlock (speed-up), 8 network switch
 * (network optimize), 9 charge and 10 unplug (cooling). Any other source has no popup.
 */
public class GuideFactory {

    private GuideFactory() {
    }

    /**
     * @return the config, or null when the source has no popup
     */
    public static GuideConfig create(int popupType) {
        Context context = BaseApplication.getInstance();
        switch (popupType) {
            case 6:
                return build(context, R.string.guide_home_title, R.string.guide_speedup_hint,
                        R.string.guide_speedup_action, R.drawable.ic_guide_speedup);
            case 7:
                return build(context, R.string.guide_unlock_title, R.string.guide_speedup_hint,
                        R.string.guide_speedup_action, R.drawable.ic_guide_speedup);
            case 8:
                return build(context, R.string.guide_network_title, R.string.guide_network_hint,
                        R.string.guide_network_action, R.drawable.ic_guide_network);
            case 9:
                return build(context, R.string.guide_charge_title, R.string.guide_cooling_hint,
                        R.string.guide_cooling_action, R.drawable.ic_guide_cooling);
            case 10:
                return build(context, R.string.guide_unplug_title, R.string.guide_cooling_hint,
                        R.string.guide_cooling_action, R.drawable.ic_guide_cooling);
            default:
                return null;
        }
    }

    private static GuideConfig build(Context context, int titleRes, int hintRes, int actionRes, int iconRes) {
        String action = context.getString(actionRes);
        return new GuideConfig(R.layout.activity_guide_popup, context.getString(titleRes),
                context.getString(hintRes), action, action, null, iconRes);
    }
}
