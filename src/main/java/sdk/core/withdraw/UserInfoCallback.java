/*
 * Success-only callback handing over a UserInfoWrapper; it has no error method.
 */
package sdk.core.withdraw;

/**
 * 获取用户参数回调
 */
public interface UserInfoCallback {

    void onSuccess(UserInfoWrapper userInfoWrapper);
}
