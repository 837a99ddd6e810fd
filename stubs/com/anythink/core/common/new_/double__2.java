package com.anythink.core.common.new_;

/**
 * Stands in for AnyThink's internal mediation engine: the names of its preference files and the
 * words of its API and ad-event log entries (ad format, action, result).
 */
public class double__2 {

    /** The tag of the engine's log lines. */
    public static final String throws__2 = "anythink";

    /** Preference files: the SDK's own values (device ids, pacing times). */
    public static final String continue__2 = "anythink_sdk";
    /** Preference files: the show caps per placement. */
    public static final String goto__2 = "anythink_cap";
    /** Preference files: the unit configs of the own-offer placements. */
    public static final String abstract__2 = "anythink_unit_config";

    /** The words of one log entry. */
    public static final class double__3 {
        /** Ad formats. */
        public static final String interface__2 = "Interstitial";
        public static final String break__2 = "RewardedVideo";
        /** API calls. */
        public static final String continue__2 = "load";
        public static final String implements__2 = "isAdReady";
        public static final String goto__2 = "checkAdStatus";
        public static final String package__2 = "show";
        /** Ad events. */
        public static final String public__4 = "impression";
        public static final String if__4 = "video end";
        public static final String double__4 = "close";
        /** Results. */
        public static final String float__3 = "start";
        public static final String protected__4 = "success";

        private double__3() {
        }
    }
}
