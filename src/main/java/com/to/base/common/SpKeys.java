/*
 * Holds the string names of SharedPreferences files and of the entries stored in them. Interface
 * fields are implicitly public, static and final, so each value is a compile-time constant copied
 * into every class that uses it. Changing a value moves reads and writes to a new name, and data
 * saved under the old string is no longer found. No two constants here share a value.
 */
package com.to.base.common;

/**
 * 默认的SharedPreferences文件的存储的name key类型
 */
public interface SpKeys {

    /**
     * App激活事件
     */
    String KEY_EVENT_ACTIVE_APP = "sp_key_event_active_app";

    /**
     * 内诱广告开关
     */
    String KEY_MAIN_INDUCE_AD_SWITCH = "sp_key_main_induce_ad_switch";

    /**
     * app版本号
     */
    String KEY_APP_VERSION_CODE = "sp_key_app_version_code";

    /**
     * Unlike most keys here, this value has no sp_key_ prefix; what is stored is the exact string,
     * so it must not be renamed to match the others.
     */
    String KEY_LOCK_MIS_CLICK_TIMES_RECORD = "lock_mis_click_times_record";

    /**
     * App配置
     */
    String KEY_APP_CONFIG_INFO = "sp_key_app_config_info";
    /**
     * An entry is found only under the same file name and key it was written with; reading a key
     * from a different file returns the caller's default.
     */
    String NAME_SDK = "sp_name_sdk";
    String NAME_COMMON = "sp_name_common";
    /**
     * 是否首次进入App
     */
    String KEY_IS_FIRST_ENTER_APP = "sp_key_is_first_enter_app";

    /**
     * SharedPreferences keys are case-sensitive, so this upper-case value is a different key from
     * its lower-case spelling.
     */
    String KEY_CONFIG_FLOW_INFO_SWITCH = "SP_KEY_CONFIG_FLOW_INFO_SWITCH";

    String KEY_EVENT_PURCHASE = "sp_key_event_purchase";

    String KEY_NEXT_DAY_STAY = "sp_key_next_day_stay";

    String KEY_BAI_DU_FEEDS_UUID = "SP_KEY_BAI_DU_FEEDS_UUID";

    /**
     * The value ends in a trailing underscore and is not a complete key by itself; text appended
     * to it gives a separate entry for each suffix.
     */
    String KEY_EXTERNAL_POPUP_COUNT_PREFIX = "sp_key_external_popup_count_for_";

    String KEY_APP_USER_ID = "sp_key_app_user_id";

    String KEY_DYNAMIC_WALLPAPER_SWITCH = "sp_key_dynamic_wallpaper_switch";

    /**
     * 用户信息
     */
    String KEY_USER_INFO = "sp_key_user_info";
    String KEY_APP_STATEMENT_CONFIG = "sp_key_app_statement_config";
    String NAME_DEBUG = "sp_name_debug";
    String KEY_DEBUG_SERVER_TYPE = "sp_key_debug_server_type";
    String KEY_DEBUG_LOG_TYPE = "sp_key_debug_log_type";
    String KEY_DEBUG_CHANNEL = "sp_key_debug_channel";
    String KEY_TO_CHANNEL = "sp_key_to_channel";
    String KEY_FIRST_INIT_TIME = "sp_key_first_init_time";
    String NAME_EXTERNAL_AD = "sp_name_external_ad";
    String KEY_EXTERNAL_AD_CTRL_INFO = "sp_key_external_ad_ctrl_info";
    String KEY_CONFIG_ADVERTISER_INFO_CAPTURE = "sp_key_config_advertiser_info_capture";

    /**
     * JSON参数
     */
    String KEY_JSON_PARAM = "sp_key_json_param";
    String KEY_IS_SHOW_CLEAN_FUNCTIONS = "sp_key_is_show_clean_functions";
    String KEY_IS_WIFI_SHOW_CLEAN_FUNCTIONS = "sp_key_is_wifi_show_clean_functions";
    /**
     * NAME_TOSDK, NAME_TOSDK_AD_CONFIG and TO_SDK_SP_NAME_AD_CONFIG are three different strings
     * and are not interchangeable.
     */
    String NAME_TOSDK = "sp_name_tosdk";
    String KEY_SPLASH_TIMEOUT_MILLIS = "sp_key_splash_timeout_millis";
    String KEY_CFG_INTERSTITIAL_AD = "sp_key_cfg_interstitial_ad";
    String NAME_ACTION = "sp_name_action";
    String KEY_TO_AD_MEDIAL ="sp_key_to_ad_medial";
    String KEY_TO_AD_CHANNEL ="sp_key_to_ad_channel";
    String NAME_TOSDK_AD_CONFIG = "sp_name_tosdk_ad_config";
    /**
     * Differs from NAME_TOSDK_AD_CONFIG only in word order, so the two name separate storage.
     */
    String TO_SDK_SP_NAME_AD_CONFIG = "to_sdk_sp_name_ad_config";
    String KEY_NEW_EXTERNAL_AD_CONFIG ="sp_key_new_external_ad_config";
    String KEY_CONFIG_AD_GUOSHEN ="sp_key_config_ad_guoshen";

    //激励视频
    String KEY_REWARD_VIDEO_HOOK= "sp_key_reward_video_hook";
    /**
     * Its value starts with that of KEY_REWARD_VIDEO_HOOK, but keys match exactly, so the two
     * never overlap.
     */
    String KEY_REWARD_VIDEO_HOOK_COUNT = "sp_key_reward_video_hook_count";
    String KEY_TO_UNION_SITE = "sp_key_to_union_site";

    //锁屏展示次数
    String KEY_LOCK_SHOW_TIMES = "lock_show_times";

    String KEY_DOWNLOAD_SPEED_TEST_URL="sp_key_download_speed_test_url";
    String KEY_HAS_WIDGET_ADDED = "sp_key_has_widget_added";
    String NAME_WITHDRAW = "sp_name_withdraw";
    //本地锁屏开关
    String KEY_LOCAL_SCREEN_LOCK_SWITCH = "sp_key_local_screen_lock_switch";

    String KEY_CONFIG_NATIVE_AD = "sp_key_config_native_ad";
    /**
     * Upper-case like KEY_CONFIG_FLOW_INFO_SWITCH; the exact casing is part of the key.
     */
    String KEY_LOCKER_FEEDS_INTERVAL = "SP_KEY_LOCKER_FEEDS_INTERVAL";
    String KEY_ONLINE_EARN_SWITCH = "sp_key_online_earn_switch";
    String KEY_SWITCH_NEWS_FEEDS_TAB = "sp_key_switch_news_feeds_tab";
    String KEY_SWITCH_SHORT_VIDEO_TAB = "sp_key_switch_short_video_tab";
    String KEY_SWITCH_CALENDAR_TAB = "sp_key_switch_calendar_tab";

    String KEY_SWITCH_MINE_TAB = "sp_key_switch_mine_tab";

    String KEY_WITHDRAW_CONFIG = "sp_key_withdraw_config";

    String KEY_LOGCAT_DATES = "sp_key_logcat_dates";

    String KEY_LOCKER_FEEDS_SHOW_TIME = "sp_key_locker_feeds_show_time";

    String KEY_HAS_START_APP = "sp_key_has_start_app";

    //外部广告配置
    String KEY_CONFIG_EXTERNAL_AD = "config_external_ad";
    //外部弹窗配置
    String KEY_EXTERNAL_POPUP_CFG = "sp_key_external_popup_cfg";
    //是否检查过展示App声明
    String KEY_HAS_CHECK_SHOW_APP_STATEMENT = "sp_key_has_check_show_app_statement";
    //App声明是否已同意
    String KEY_IS_APP_STATEMENT_AGREED = "sp_key_is_app_statement_agreed";

    //双前贴
    String KEY_SWITCH_DOUBLE_SPLASH = "sp_key_switch_double_splash";
    /**
     * Shares a name stem with KEY_SWITCH_DOUBLE_SPLASH but is a separate key with its own stored
     * value.
     */
    String KEY_DOUBLE_SPLASH_SHOW_TIMES = "sp_key_double_splash_show_times";
    String KEY_DOUBLE_SPLASH_CFG = "sp_key_double_splash_cfg";

    String KEY_WIFI_DETAIL_PAGE_AD_SWITCH = "sp_key_wifi_detail_page_ad_switch";

    //播放静音音频开关
    String KEY_SWITCH_PLAY_SILENT_AUDIO = "sp_key_switch_play_silent_audio";


    //功能引导配置
    String KEY_FUNC_GUIDE_CFG = "sp_key_func_guide_cfg";
    //游戏配置
    String KEY_GAME_CFG = "sp_key_game_cfg";

    //外部激励引导配置
    String KEY_CONFIG_EXTERNAL_REWARD_GUIDE = "sp_key_config_external_reward_guide";
    //试用弹窗开关
    String KEY_SWITCH_TRY_DIALOG = "sp_key_switch_try_dialog";
    String KEY_CURRENT_WIDGET_SCENE = "sp_key_current_widget_scene";

    //是否展示过开屏弹窗
    String KEY_WIDGET_HAS_SPLASH_SHOWED = "sp_key_widget_has_splash_showed";

    String KEY_APP_UNINSTALL_CONFIG = "sp_key_app_uninstall_config";

    //退出广告
    String KEY_EXIT_AD_CFG = "sp_key_exit_ad_cfg";

    String KEY_SUPER_EXTERNAL_GUIDE = "sp_key_super_external_guide";

    //上次红包时间
    String KEY_LAST_RED_PACKET_TIME = "sp_key_last_red_packet_time";

}
