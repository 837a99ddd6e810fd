/*
 * Holds string event names, and any of them passed to EventBuilder.create becomes the event name
 * sent to MobclickAgent. Constants declared directly in EventNames are read as EventNames.X, while
 * those in the nested UiEventNames need EventNames.UiEventNames.X. Every field is implicitly a
 * public static final compile-time constant, so Java inlines its value into callers, and a changed
 * value only reaches classes that are recompiled. Each value equals its constant name in lower
 * case, except for SHOW_WALL_PAPER_GUIDE and SHOW_NOTICE_CLEAN.
 */
package com.lanlevio.cleaner.function.events;

public interface EventNames {

    /**
     * A nested interface is implicitly public and static, so these constants need no instance and
     * are reached through the UiEventNames qualifier.
     */
    interface UiEventNames {

        /**
         * SHOW_ entries name a screen being shown and CLICK_ entries name a tap, a prefix scheme
         * most entries below also use.
         */
        String SHOW_MAIN = "show_main";

        /**
         * The CLICK_..._BTN entries and the later CLICK_MAIN_ entries form pairs for phone speed,
         * phone cool and rubbish clean, giving one feature two distinct strings.
         */
        String CLICK_PHONE_SPEED_BTN = "click_phone_speed_btn";

        String CLICK_PHONE_COOL_BTN = "click_phone_cool_btn";

        String CLICK_RUBBISH_CLEAN_BTN = "click_rubbish_clean_btn";

        /**
         * The software pair breaks the naming match: the button entry says delete while the main
         * entry says manage.
         */
        String CLICK_SOFTWARE_DELETE_BTN = "click_software_delete_btn";

        String CLICK_MAIN_PHONE_SPEED = "click_main_phone_speed";

        String CLICK_MAIN_PHONE_COOL = "click_main_phone_cool";

        String CLICK_MAIN_RUBBISH_CLEAN = "click_main_rubbish_clean";

        String CLICK_MAIN_SOFTWARE_MANAGE = "click_main_software_manage";

        /**
         * Detail and list screens for the four main features, whose result screens appear later as
         * SHOW_..._RESULT entries.
         */
        String SHOW_PHONE_SPEED_DETAIL = "show_phone_speed_detail";

        String SHOW_PHONE_COOL_DETAIL = "show_phone_cool_detail";

        String SHOW_RUBBISH_CLEAN_DETAIL = "show_rubbish_clean_detail";

        String SHOW_SOFTWARE_MANAGE_LIST = "show_software_manage_list";

        /**
         * These WeChat entries, together with CLICK_WECHAT_CATEGORY_CLEAN further down, make six
         * names that mirror the six QQ entries one for one.
         */
        String CLICK_WECHAT_CLEAN_BTN = "click_wechat_clean_btn";

        String CLICK_MAIN_WECHAT_CLEAN = "click_main_wechat_clean";

        String SHOW_WECHAT_RUBBISH = "show_wechat_rubbish";

        String CLICK_WECHAT_CATEGORY = "click_wechat_category";

        String SHOW_WECHAT_CLEAN_RESULT = "show_wechat_clean_result";

        String APP_START = "app_start";

        String SHOW_PHONE_SPEED_RESULT = "show_phone_speed_result";

        /**
         * The wall paper permission has plain and auto variants: the plain flow starts with a
         * click and the auto flow with SHOW_AUTO_PERMISSION_WALL_PAPER, and each ends in its own
         * succeed entry.
         */
        String CLICK_MAIN_PERMISSION_GUIDE = "click_main_permission_guide";

        String CLICK_PERMISSION_WALL_PAPER = "click_permission_wall_paper";

        String SHOW_AUTO_PERMISSION_WALL_PAPER = "show_auto_permission_wall_paper";

        String SET_PERMISSION_WALL_PAPER_SUCCEED = "set_permission_wall_paper_succeed";

        String SET_AUTO_PERMISSION_WALL_PAPER_SUCCEED = "set_auto_permission_wall_paper_succeed";

        String CLICK_PERMISSION_ACCESSIBILITY_ASSISTANCE = "click_permission_accessibility_assistance";

        String CLICK_PERMISSION_ACCESSIBILITY_ASSISTANCE_SUCCEED = "click_permission_accessibility_assistance_succeed";

        String ACTIVE_BACKGROUND_PROCESS = "active_background_process";

        /**
         * Widget entries cover the main-page click, the guide, and both add and delete success.
         */
        String CLICK_MAIN_WIDGET = "click_main_widget";

        String SHOW_WIDGET_GUIDE = "show_widget_guide";

        String ADD_WIDGET_SUCCEED = "add_widget_succeed";

        String DELETE_WIDGET_SUCCEED = "delete_widget_succeed";

        String SHOW_CLEAN = "show_clean";

        String SHOW_NEWS = "show_news";

        String SHOW_PHONE_COOL_RESULT = "show_phone_cool_result";

        String SHOW_VIDEO = "show_video";

        /**
         * Together with CLICK_CLEAN_HUGE_FILE, REPEAT_FILE and TRASH_FILE below, this completes
         * one click entry for each of the four SHOW_DEEP_CLEAN_ kinds.
         */
        String CLICK_CLEAN_USELESS_APK = "click_clean_useless_apk";

        String CLICK_MAIN_VIDEO_CLEAN = "click_main_video_clean";

        String CLICK_VIDEO_CLEAN_BTN = "click_video_clean_btn";

        String SHOW_VIDEO_CLEAN_RESULT = "show_video_clean_result";

        String SHOW_VIDEO_RUBBISH = "show_video_rubbish";

        String CLICK_MAIN_DEEP_CLEAN = "click_main_deep_clean";

        String SHOW_RUBBISH_CLEAN_RESULT = "show_rubbish_clean_result";

        String SHOW_DEEP_CLEAN_DETAIL = "show_deep_clean_detail";

        /**
         * Four deep clean kinds: useless apk, huge file, repeat file and trash file.
         */
        String SHOW_DEEP_CLEAN_USELESS_APK = "show_deep_clean_useless_apk";

        String SHOW_DEEP_CLEAN_HUGE_FILE = "show_deep_clean_huge_file";

        String SHOW_DEEP_CLEAN_REPEAT_FILE = "show_deep_clean_repeat_file";

        String SHOW_DEEP_CLEAN_TRASH_FILE = "show_deep_clean_trash_file";

        String CLICK_CLEAN_HUGE_FILE = "click_clean_huge_file";

        String CLICK_CLEAN_REPEAT_FILE = "click_clean_repeat_file";

        String CLICK_CLEAN_TRASH_FILE = "click_clean_trash_file";

        String PULL_LIVE = "pull_live";

        String SHOW_NETWORK_IMPROVE_RESULT = "show_network_improve_result";

        String CLICK_MAIN_NETWORK_IMPROVE = "click_main_network_improve";

        /**
         * Low power uses the same show, click button and show result triple as install and
         * uninstall below.
         */
        String SHOW_LOW_POWER = "show_low_power";

        /**
         * A third resident notification name, for the detail click, sits at the top level of
         * EventNames and is referenced without the UiEventNames qualifier.
         */
        String RESIDENT_NOTIFICATION_SHOW = "resident_notification_show";

        String RESIDENT_NOTIFICATION_CLICK = "resident_notification_click";

        String CLICK_LOW_POWER_BTN = "click_low_power_btn";

        String SHOW_LOW_POWER_RESULT = "show_low_power_result";

        /**
         * The detain entries record one show and two outcomes, open or abandon.
         */
        String PERMISSION_DETAIN_SHOW = "permission_detain_show";

        String CLICK_PERMISSION_DETAIN_OPEN = "click_permission_detain_open";

        String CLICK_PERMISSION_DETAIN_ABANDON = "click_permission_detain_abandon";

        String SHOW_UNINSTALL_APP = "show_uninstall_app";

        String CLICK_UNINSTALL_APP_BTN = "click_uninstall_app_btn";

        String SHOW_UNINSTALL_APP_RESULT = "show_uninstall_app_result";

        String SHOW_INSTALL_APP = "show_install_app";

        String CLICK_INSTALL_APP_BTN = "click_install_app_btn";

        String SHOW_INSTALL_APP_RESULT = "show_install_app_result";

        String SHOW_QQ_RUBBISH = "show_qq_rubbish";

        String CLICK_QQ_CATEGORY = "click_qq_category";

        String CLICK_QQ_CATEGORY_CLEAN = "click_qq_category_clean";

        String CLICK_QQ_CLEAN_BTN = "click_qq_clean_btn";

        String CLICK_WECHAT_CATEGORY_CLEAN = "click_wechat_category_clean";

        String SHOW_QQ_CLEAN_RESULT = "show_qq_clean_result";

        String CLICK_MAIN_QQ_CLEAN = "click_main_qq_clean";

        /**
         * Four quit app stages share the quit_app_ prefix: action, trigger, page shown and ad
         * shown.
         */
        String QUIT_APP_ACTION = "quit_app_action";

        String QUIT_APP_TRIGGER = "quit_app_trigger";

        String QUIT_APP_SHOW_PAGE = "quit_app_show_page";

        String QUIT_APP_SHOW_AD = "quit_app_show_ad";

        String CLICK_MAIN_RUBBISH_DETAIL = "click_main_rubbish_detail";

        /**
         * Success and failure names for the abtest outcome.
         */
        String ABTEST_SUCCEED = "abtest_succeed";

        String ABTEST_FAILED = "abtest_failed";
    }

    /**
     * Top-level constants start here; unlike the nested ones, they are inherited by any class that
     * implements EventNames.
     */
    String FIRST_SHOW_MAIN_PAGE = "first_show_main_page";

    String FIRST_SHOW_SPLASH = "first_show_splash";

    /**
     * The splash entries cover its statement dialog, ad permission checks, download confirmation
     * and several ways it moves on or finishes.
     */
    String SPLASH_STATEMENT_SHOWN = "splash_statement_shown";

    String SPLASH_STATEMENT_CLOSE = "splash_statement_close";

    String SPLASH_BLOCK_GO_NEXT_BY_PAUSE = "splash_block_go_next_by_pause";

    String SPLASH_HOME_OUT = "splash_home_out";

    String SPLASH_RECENT_OUT = "splash_recent_out";

    String SPLASH_GO_NEXT_TIMEOUT = "splash_go_next_timeout";

    String SPLASH_FINAL_GO_NEXT = "splash_final_go_next";

    String SPLASH_CHECK_AD_PERMISSION = "splash_check_ad_permission";

    String SPLASH_AD_DOWNLOAD_CONFIRM_SHOWN = "splash_ad_download_confirm_shown";

    String SPLASH_AD_DOWNLOAD_CONFIRM_DISMISS = "splash_ad_download_confirm_dismiss";

    String SPLASH_REQUEST_AD_PERMISSION_DONE = "splash_request_ad_permission_done";

    String SPLASH_REQUEST_AD_PERMISSION_RESULT = "splash_request_ad_permission_result";

    String SPLASH_FINISH = "splash_finish";

    String SHOW_FUNCTION_GUIDE = "show_function_guide";

    String CLICK_FUNCTION_GUIDE = "click_function_guide";

    String CLOSE_FUNCTION_GUIDE = "close_function_guide";

    String SHOW_FUNCTION_DETAIL = "show_function_detail";

    String CLICK_FUNCTION_DETAIL = "click_function_detail";

    /**
     * Privacy choices come as two yes/no pairs, a plain answer and a separate stay answer.
     */
    String APP_PRIVACY_PERMISSION_YES = "app_privacy_permission_yes";

    String APP_PRIVACY_PERMISSION_NO = "app_privacy_permission_no";

    String HOOK_USER = "hook_user";

    String APP_PRIVACY_PERMISSION_STAY_YES = "app_privacy_permission_stay_yes";

    String APP_PRIVACY_PERMISSION_STAY_NO = "app_privacy_permission_stay_no";

    String ENTER_MAIN_FROM_SPLASH_HOME = "enter_main_from_splash_home";

    /**
     * Five first-show entries for the speedup flow share the first_show_speedup_ prefix.
     */
    String FIRST_SHOW_SPEEDUP_RESULT = "first_show_speedup_result";

    String FIRST_SHOW_SPEEDUP_VIDEO_AD = "first_show_speedup_video_ad";

    String FIRST_SHOW_SPEEDUP_ANIM = "first_show_speedup_anim";

    String FIRST_SHOW_SPEEDUP_INFO_AD = "first_show_speedup_info_ad";

    String FIRST_SHOW_SPEEDUP_DETAIL = "first_show_speedup_detail";

    String CLICK_APP_UNINSTALL_MENU = "click_app_uninstall_menu";

    /**
     * The popup entries from here on form six families, each listing the same five sources in the
     * same order: home, unlock, charge, unplug and switch network. Keeping that pattern means a
     * new source needs one entry in every family.
     */
    String SHOW_AD_FROM_HOME_POPUP = "show_ad_from_home_popup";

    String SHOW_AD_FROM_UNLOCK_POPUP = "show_ad_from_unlock_popup";

    String SHOW_AD_FROM_CHARGE_POPUP = "show_ad_from_charge_popup";

    String SHOW_AD_FROM_UNPLUG_POPUP = "show_ad_from_unplug_popup";

    String SHOW_AD_FROM_SWITCH_NETWORK_POPUP = "show_ad_from_switch_network_popup";

    String SHOW_PAGE_FROM_HOME_POPUP = "show_page_from_home_popup";

    String SHOW_PAGE_FROM_UNLOCK_POPUP = "show_page_from_unlock_popup";

    String SHOW_PAGE_FROM_CHARGE_POPUP = "show_page_from_charge_popup";

    String SHOW_PAGE_FROM_UNPLUG_POPUP = "show_page_from_unplug_popup";

    String SHOW_PAGE_FROM_SWITCH_NETWORK_POPUP = "show_page_from_switch_network_popup";

    String CLICK_HOME_POPUP = "click_home_popup";

    String CLICK_UNLOCK_POPUP = "click_unlock_popup";

    String CLICK_CHARGE_POPUP = "click_charge_popup";

    String CLICK_UNPLUG_POPUP = "click_unplug_popup";

    String CLICK_SWITCH_NETWORK_POPUP = "click_switch_network_popup";

    String CLICK_NO_PROMPT_FROM_HOME_POPUP = "click_no_prompt_from_home_popup";

    String CLICK_NO_PROMPT_FROM_UNLOCK_POPUP = "click_no_prompt_from_unlock_popup";

    String CLICK_NO_PROMPT_FROM_CHARGE_POPUP = "click_no_prompt_from_charge_popup";

    String CLICK_NO_PROMPT_FROM_UNPLUG_POPUP = "click_no_prompt_from_unplug_popup";

    String CLICK_NO_PROMPT_FROM_SWITCH_NETWORK_POPUP = "click_no_prompt_from_switch_network_popup";

    String TRIGGER_PAGE_FROM_HOME_POPUP = "trigger_page_from_home_popup";

    String TRIGGER_PAGE_FROM_UNLOCK_POPUP = "trigger_page_from_unlock_popup";

    String TRIGGER_PAGE_FROM_CHARGE_POPUP = "trigger_page_from_charge_popup";

    String TRIGGER_PAGE_FROM_UNPLUG_POPUP = "trigger_page_from_unplug_popup";

    String TRIGGER_PAGE_FROM_SWITCH_NETWORK_POPUP = "trigger_page_from_switch_network_popup";

    /**
     * The one popup entry without a source, placed between the trigger and show families.
     */
    String TRIGGER_POPUP_CONFIG_NULL = "trigger_popup_config_null";

    String SHOW_HOME_POPUP = "show_home_popup";

    String SHOW_UNLOCK_POPUP = "show_unlock_popup";

    String SHOW_CHARGE_POPUP = "show_charge_popup";

    String SHOW_UNPLUG_POPUP = "show_unplug_popup";

    String SHOW_SWITCH_NETWORK_POPUP = "show_switch_network_popup";

    /**
     * News feed entries record request, show, ad click, detail and ad show.
     */
    String REQUEST_NEWS_FEEDS = "request_news_feeds";

    String SHOW_NEWS_FEEDS = "show_news_feeds";

    String CLICK_NEWS_FEEDS_AD = "click_news_feeds_ad";

    String SHOW_NEWS_DETAIL = "show_news_detail";

    String SHOW_NEWS_FEEDS_AD = "show_news_feeds_ad";

    /**
     * Its value is first_show_wallpaper, not show_wall_paper_guide, so a search for the reported
     * name has to use the value.
     */
    String SHOW_WALL_PAPER_GUIDE = "first_show_wallpaper";

    String SHOW_ACC_PAGE = "show_acc_page";

    String CLICK_PERMISSION_VISIT_APP_SUCCEED = "click_permission_visit_app_succeed";

    String CLICK_CLOSE_FROM_PHONE_SPEED_DETAIL = "click_close_from_phone_speed_detail";

    String CLICK_CLOSE_FROM_PHONE_COOL_DETAIL = "click_close_from_phone_cool_detail";

    /**
     * Lock feeds and news card each pair a show entry with a click entry.
     */
    String SHOW_LOCK_FEEDS = "show_lock_feeds";

    String CLICK_LOCK_FEEDS_BUTTON = "click_lock_feeds_button";

    String SHOW_NEWS_CARD = "show_news_card";

    String CLICK_NEWS_CARD = "click_news_card";

    String CLICK_RESULT_FEEDS_REFRESH = "click_result_feeds_refresh";

    String SHOW_CAMERA_SCAN_RESULT = "show_camera_scan_result";

    String CLICK_CAMERA_SCAN = "click_camera_scan";

    String SHOW_DESKTOP_FLOAT = "show_desktop_float";
    String CLICK_DESKTOP_FLOAT = "click_desktop_float";

    String INSERT_PHOTO_AD_SHOW = "insert_photo_ad_show";

    /**
     * Its value ends in _Permission with a capital P, so it differs from the lower-case constant
     * name and from the neighbouring notice clean values.
     */
    String SHOW_NOTICE_CLEAN = "show_notice_clean_Permission";

    String CLICK_NOTICE_CLEAN = "click_notice_clean";

    String SHOW_NOTICE_CLEAN_RESULT = "show_notice_clean_result";

    // Resident Notification
    String RESIDENT_NOTIFICATION_CLICK_DETAIL = "resident_notification_click_detail";
}
