/*
 * String action names kept as constants, so every user compares against one distinct text key.
 */
package app.constants;

/**
 * Action名字常量类
 */
public interface ActionNames {
    String WX_LOGIN_ACTION = "action_wx_login";
    String WD_APPLY_SUCCESS_ACTION = "action_wd_apply_success";
    String WD_EXIT_ACTION = "action_wd_exit";
    String REFRESH_USER_ACTION = "action_refresh_user_ino";
}
