/*
 * Keeps the current user's record in memory and as an encrypted string in shared preferences, and
 * caches the point count and ratio as numbers. The private constructor runs once, on the first
 * getInstance(), and decrypts and parses the stored record to fill the token, ratio and points.
 * Mutators that have a record update the cache and the nested redpacket object together, then
 * write the whole record back under one key; clear() drops both. Getters that read the nested
 * object return false or 0 when the record or that object is missing.
 */
package app.user;

import android.text.TextUtils;

import com.lib.common.crypto.CryptoUtil;
import com.to.base.common.DeviceUtils;
import com.to.base.common.LogUtils;
import com.to.base.common.PrefsHelper;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.UserInfo;

public class UserInfoManager {

    private static final String TAG = "UserInfoManager";
    private UserInfo userInfo;
    private String token;
    /**
     * Parsed from the nested left-redpacket string; setRatio writes it back in string form.
     */
    private float ratio;
    /**
     * Parsed from the nested left-gold string; setPoints writes it back in string form.
     */
    private int points;

    private static class InstanceHolder {
        private static final UserInfoManager INSTANCE = new UserInfoManager();
    }

    // 获取单例
    public static UserInfoManager getInstance() {
        return UserInfoManager.InstanceHolder.INSTANCE;
    }


    /**
     * True only when the record's new-user redpacket flag equals 1, the value save() writes; false
     * with no record or no nested object.
     */
    public boolean isLoggedIn() {
        if (userInfo != null && userInfo.getPayUserRedpacketInfoBo()!=null){
            return userInfo.getPayUserRedpacketInfoBo().getIsNewUserRedPacket()==1;
        }else {
            return false;
        }
    }

    public double getBalance() {
        if (userInfo !=null&&userInfo.getPayUserRedpacketInfoBo()!=null) {
            return DeviceUtils.toDouble(userInfo.getPayUserRedpacketInfoBo().getNewLeftRedpacket());
        }else {
            return 0;
        }
    }

    public int getPoints() {
        return points;
    }


    public int getTotalLoginDays() {
        if (userInfo !=null&&userInfo.getPayUserRedpacketInfoBo()!=null) {
            return userInfo.getPayUserRedpacketInfoBo().getTotalLoginDays();
        }else {
            return 0;
        }
    }


    public String getSysUserId() {
        // Empty string rather than null when there is no record.
        return userInfo != null ? userInfo.getSysUserId() : "";
    }


    public float getRatio() {
        return ratio;
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }


    public String getToken() {
        return token;
    }


    public int getCheckInDays() {
        if (userInfo !=null&&userInfo.getPayUserRedpacketInfoBo()!=null) {
            return userInfo.getPayUserRedpacketInfoBo().getContinuousChekcinDays();
        }else {
            return 0;
        }
    }


    public double getPrice() {
        if (userInfo !=null&&userInfo.getPayUserRedpacketInfoBo()!=null) {
            return userInfo.getPayUserRedpacketInfoBo().getLeftCost();
        }else {
            return 0;
        }
    }

    public boolean hasProfile() {
        // Needs a record with both a non-empty system user id and a non-empty union id.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getSysUserId()) && !TextUtils.isEmpty(userInfo.getWechatUnionId());
    }

    /**
     * Changes only memory; unlike the other setters, it writes nothing to preferences.
     */
    public void setToken(String token) {
        this.token = token;
    }


    /**
     * Sets the flag that isLoggedIn() reads, then persists it. With no record or no nested object,
     * nothing is changed or saved.
     */
    public void save() {
        if (userInfo != null&&userInfo.getPayUserRedpacketInfoBo()!=null) {
            userInfo.getPayUserRedpacketInfoBo().setIsNewUserRedPacket(1);
            PrefsHelper.get("sp_name_withdraw").putString("sp_key_user_info", CryptoUtil.encrypt(userInfo.toJson()));
        }
    }

    private UserInfoManager() {
        LogUtils.debug("ToSdk", "UserInfoManager init start");
        // 读取并解密已保存的用户信息
        String userInfoStr = CryptoUtil.decrypt(PrefsHelper.get("sp_name_withdraw").getString("sp_key_user_info"));
        LogUtils.debug("ToSdk", "UserInfoManager", "userInfoStr isEmpty = " + TextUtils.isEmpty(userInfoStr));

        if (!TextUtils.isEmpty(userInfoStr)){
            // When parsing yields null, the manager starts with no record and the token, ratio and
            // points keep their defaults.
            userInfo = UserInfo.parse(userInfoStr);
            if (userInfo != null) {
                // The token comes from the record's app id rather than from a key of its own.
                token = userInfo.getAppId();
                if (userInfo.getPayUserRedpacketInfoBo()!=null) {
                    ratio = DeviceUtils.toFloat(userInfo.getPayUserRedpacketInfoBo().getLeftRedpacket());
                    points = DeviceUtils.toInt(userInfo.getPayUserRedpacketInfoBo().getLeftGold());
                }
            }
        }
        LogUtils.debug("ToSdk", "UserInfoManager init end");
    }

    /**
     * The cache is updated even without a record. For example, setPoints(50) with no record makes
     * getPoints() return 50, but nothing is persisted.
     */
    public void setPoints(int score) {
        points = score;
        if (userInfo != null&&userInfo.getPayUserRedpacketInfoBo()!=null) {
            userInfo.getPayUserRedpacketInfoBo().setLeftGold(String.valueOf(score));
            PrefsHelper.get("sp_name_withdraw").putString("sp_key_user_info", CryptoUtil.encrypt(userInfo.toJson()));
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        if (userInfo != null&&userInfo.getPayUserRedpacketInfoBo()!=null) {
            userInfo.getPayUserRedpacketInfoBo().setLeftRedpacket(String.valueOf(ratio));
            PrefsHelper.get("sp_name_withdraw").putString("sp_key_user_info", CryptoUtil.encrypt(userInfo.toJson()));
        }
    }

    /**
     * The argument must not be null, because its methods are called before any check. The record
     * is saved even without a nested object, and in that case ratio and points keep their previous
     * values.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo.getPayUserRedpacketInfoBo()!=null) {
            ratio = DeviceUtils.toFloat(this.userInfo.getPayUserRedpacketInfoBo().getLeftRedpacket());
            points = DeviceUtils.toInt(this.userInfo.getPayUserRedpacketInfoBo().getLeftGold());
        }

        PrefsHelper.get("sp_name_withdraw").putString("sp_key_user_info", CryptoUtil.encrypt(this.userInfo.toJson()));
    }

    /**
     * Replaces the whole nested object with the check-in data and refreshes both cached numbers
     * from it. Does nothing when there is no record or the argument is null.
     */
    public void update(CheckinInfo checkinInfo) {
        if (userInfo != null&&checkinInfo!=null) {
            userInfo.setPayUserRedpacketInfoBo(checkinInfo);
            ratio = DeviceUtils.toFloat(checkinInfo.getLeftRedpacket());
            points = DeviceUtils.toInt(checkinInfo.getLeftGold());
            PrefsHelper.get("sp_name_withdraw").putString("sp_key_user_info", CryptoUtil.encrypt(userInfo.toJson()));
        }
    }

    /**
     * Resets the record, points and ratio and removes the stored key; the token field keeps its
     * value.
     */
    public void clear() {
        userInfo = null;
        points = 0;
        ratio = 0;
        PrefsHelper.get("sp_name_withdraw").remove("sp_key_user_info");
    }



}
