package com.lanlevio.cleaner.ui.guide;

import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.events.EventNames;
import com.lib.common.utils.PreferenceStore;

/**
 * Scene guide manager: records the outside-app guide popups (home, unlock, network switch, charge,
 * unplug) and reports their show and click events and the pages and ads they lead to. Sources other
 * than the five popup ones (6 to 10) send nothing.
 */
public class SGM {

    /**
     * Time of the last guide popup shown, in "cleaner_cache".
     */
    public static final String SP_KEY_LAST_GUIDE_SHOW_TIME = "SP_KEY_EXTERNAL_LAST_SHOW_TIME";

    private SGM() {
    }

    /**
     * Stores the current time as the time the last guide popup was shown.
     */
    public static void saveGuideShow() {
        PreferenceStore.obtain("cleaner_cache").putLong(SP_KEY_LAST_GUIDE_SHOW_TIME, System.currentTimeMillis());
    }

    public static void onShowPopup(int popupType) {
        send(pick(popupType, EventNames.SHOW_HOME_POPUP, EventNames.SHOW_UNLOCK_POPUP,
                EventNames.SHOW_SWITCH_NETWORK_POPUP, EventNames.SHOW_CHARGE_POPUP, EventNames.SHOW_UNPLUG_POPUP));
    }

    /**
     * @param isRootView true when the blank area of the popup was tapped, false for its buttons
     */
    public static void onClickPopup(int popupType, boolean isRootView) {
        String name = pick(popupType, EventNames.CLICK_HOME_POPUP, EventNames.CLICK_UNLOCK_POPUP,
                EventNames.CLICK_SWITCH_NETWORK_POPUP, EventNames.CLICK_CHARGE_POPUP, EventNames.CLICK_UNPLUG_POPUP);
        if (name != null) {
            EventBuilder.create(name).addParam("click_area", isRootView ? "root" : "button").send();
        }
    }

    /**
     * The function page opened from a popup is shown.
     */
    public static void onShowPage(int source) {
        send(pick(source, EventNames.SHOW_PAGE_FROM_HOME_POPUP, EventNames.SHOW_PAGE_FROM_UNLOCK_POPUP,
                EventNames.SHOW_PAGE_FROM_SWITCH_NETWORK_POPUP, EventNames.SHOW_PAGE_FROM_CHARGE_POPUP,
                EventNames.SHOW_PAGE_FROM_UNPLUG_POPUP));
    }

    /**
     * The ad of a function page opened from a popup is shown.
     */
    public static void onShowAd(int source) {
        send(pick(source, EventNames.SHOW_AD_FROM_HOME_POPUP, EventNames.SHOW_AD_FROM_UNLOCK_POPUP,
                EventNames.SHOW_AD_FROM_SWITCH_NETWORK_POPUP, EventNames.SHOW_AD_FROM_CHARGE_POPUP,
                EventNames.SHOW_AD_FROM_UNPLUG_POPUP));
    }

    // Sources 6 home, 7 unlock, 8 network switch, 9 charge, 10 unplug; null for any other.
    private static String pick(int source, String home, String unlock, String network, String charge, String unplug) {
        switch (source) {
            case 6:
                return home;
            case 7:
                return unlock;
            case 8:
                return network;
            case 9:
                return charge;
            case 10:
                return unplug;
            default:
                return null;
        }
    }

    private static void send(String name) {
        if (name != null) {
            EventBuilder.create(name).send();
        }
    }
}
