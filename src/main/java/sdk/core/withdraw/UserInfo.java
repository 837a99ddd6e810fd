/*
 * Callback delivering a UserInfoWrapper or an error string; it is a different type from the
 * network2 UserInfo with the same simple name.
 */
package sdk.core.withdraw;

public interface UserInfo {

    void onSuccess(UserInfoWrapper userInfoWrapper);

    void onError(String str);
}
