/*
 * String keys that name main-screen entries. CleanModel uses the WeChat and QQ keys to tag the
 * TimedToggle events it posts.
 */
package com.lanlevio.cleaner.public_.entry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention only affects the type's use as an annotation. The String members are implicitly
 * public static final constants and can be read directly, as CleanModel does.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EntryKeys {
    String mainEntrySpeedupKey = "key_main_entry_speedup";
    String mainEntryQqKey = "key_main_entry_qq";
    String mainEntryDeepCleanKey = "key_main_entry_deep_clean";
    String mainEntryWeChatKey = "key_main_entry_we_chat";
    String entryMainCleanKey = "key_entry_main_clean";
    String mainEntryShortVideoKey = "key_main_entry_short_video";
    String mainEntryNetworkKey = "key_main_entry_network";
    String mainEntryAppManagerKey = "key_main_entry_app_manager";
    String mainEntryCoolingKey = "key_main_entry_cooling";
    String mainEntryWidgetKey = "key_main_entry_widget";
    String entryMainOtherKey = "key_entry_main_other";
}
