/*
 * Flattens a network UserInfo into plain fields: WeChat nickname and avatar, check-in and login
 * counters, and a newbie-withdrawal flag, all copied once by the constructor. The numeric user id
 * is derived lazily from userId on the first getUserNumId call and then cached. isNewUser and
 * isNewRedpacketGot read global state on every call instead of stored fields.
 */
package sdk.core.withdraw;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.user.UserInfoManager;
import com.to.base.common.LogUtils;
import com.to.base.network2.ApiClient;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.UserInfo;

public class UserInfoWrapper {
    private String userId;
    private String userNumId;
    private boolean wechatBound;
    private String userName = "";
    private String avatar = "";
    private boolean signedToday;
    private int signDays;
    private boolean newbieWithdrawDone;
    private int loginDays;

    /**
     * UserInfo here is the imported network2 type, which shadows this package's interface of the
     * same name. With a null userInfo only userId is set, from RemoteApi; the name and avatar stay
     * empty, counters stay 0 and flags stay false.
     */
    public UserInfoWrapper(boolean wechatBound, UserInfo userInfo) {
        this.wechatBound = wechatBound;
        if (userInfo != null) {
            setUserId(userInfo.getAppUserId());
            this.userName = userInfo.getWechatNickname();
            this.avatar = userInfo.getWechatHeadImgurl();
            // Without the red-packet block, the check-in, login and newbie fields keep their
            // defaults of false and 0.
            if (userInfo.getPayUserRedpacketInfoBo() != null) {
                // Server flags are integers: exactly 1 means true and any other value means false.
                this.signedToday = userInfo.getPayUserRedpacketInfoBo().getIsTodayChekcin() == 1;
                this.signDays = userInfo.getPayUserRedpacketInfoBo().getTotalCheckinDays();
                this.newbieWithdrawDone = userInfo.getPayUserRedpacketInfoBo().getIsNewUserRedPacket() == 1;
                this.loginDays = userInfo.getPayUserRedpacketInfoBo().getTotalLoginDays();
            }
        } else {
            setUserId(RemoteApi.getAppUserId());
        }
    }

    /**
     * 由用户Id末8位（十六进制）计算数字Id
     */
    private void computeUserNumId() {
        if (TextUtils.isEmpty(userId)) return;
        // Requires a userId of at least 8 characters; a shorter one makes substring throw
        // StringIndexOutOfBoundsException.
        String subUserId = userId.substring(userId.length() - 8);
        LogUtils.debug("dev", "subUserId", subUserId);
        long decimalNum = 0;
        try {
            // A suffix that is not valid hex leaves decimalNum at 0, so the id becomes 8888880 and
            // then 88818880 after the digit insert.
            decimalNum = Long.parseLong(subUserId, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String userNumIdStr = String.valueOf(decimalNum);
        int lenOfStr = userNumIdStr.length();
        // Normalises to 7 digits: short values are left-padded with 8s and long ones keep their
        // last 7. For example, suffix 000003e8 gives 1000, which is padded to 8881000.
        if (lenOfStr < 7) {
            for (int i = 0; i < 7 - lenOfStr; i++) {
                userNumIdStr = "8" + userNumIdStr;
            }
        } else if (lenOfStr > 7) {
            userNumIdStr = userNumIdStr.substring(lenOfStr - 7);
        }
        int digits[] = new int[]{1, 3, 4, 7, 8};
        // The value mod 5 selects an extra digit, which is inserted after the third character:
        // 1000 % 5 = 0 picks 1, so 8881000 becomes 88811000.
        int digit = digits[(int) (decimalNum % 5)];
        StringBuilder userNumIdStrBuilder = new StringBuilder(userNumIdStr);
        userNumIdStrBuilder.insert(3, digit);
        userNumId = userNumIdStrBuilder.toString();
    }

    private void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 是否签到
     *
     * @return true:是
     */
    public boolean isSignedToday() {
        return signedToday;
    }

    /**
     * @return 是否领取新人红包
     */
    public boolean isNewRedpacketGot() {
        // Answers from UserInfoManager's current login state, not from the newbie flag parsed in
        // the constructor, so the result can change after construction.
        return UserInfoManager.getInstance().isLoggedIn();
    }

    /**
     * @return 获取用户头像
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 是否新用户
     *
     * @return true:新用户
     */
    public boolean isNewUser() {
        return ApiClient.newUser;
    }

    /**
     * 是否绑定了微信
     *
     * @return 微信是否已绑定 true:绑定了微信
     */
    public boolean isWechatBound() {
        return wechatBound;
    }

    /**
     * @return 获取用户名（微信昵称）
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 新手提现是否完成
     */
    public boolean isNewbieWithdrawDone() {
        return newbieWithdrawDone;
    }

    /**
     * 获取登录天数
     */
    public int getLoginDays() {

        return loginDays;
    }

    /**
     * @return 获取用户数字ID
     */
    public String getUserNumId() {
        // Computed on the first call and cached; while userId is empty nothing is cached, so every
        // call retries and returns null.
        if (TextUtils.isEmpty(userNumId)) {
            computeUserNumId();
        }
        return userNumId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 获取签到天数
     */
    public int getSignDays() {
        return signDays;
    }

    @NonNull
    @Override
    public String toString() {
        // Calling getUserNumId here computes and caches the numeric id as a side effect.
        return "用户Id:" + userId +
                "\n用户数字Id:" + getUserNumId() +
                "\n是否新用户:" + isNewUser() +
                "\n是否绑定微信:" + wechatBound +
                "\n是否领取新人现金红包:" + isNewRedpacketGot() +
                "\n用户名:" + userName +
                "\n用户头像:" + avatar +
                "\n今天是否已签到:" + signedToday +
                "\n签到天数:" + signDays +
                "\n是否完成新手提现:" + newbieWithdrawDone +
                "\n登录天数:" + loginDays;
    }

}
