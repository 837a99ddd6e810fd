/*
 * Describes one withdrawal option and its conditions as sent by the server. fromJson builds it
 * from an already-parsed JSONObject. The class is Serializable and every field is a String or an
 * int, so a bean can go through Java serialization as it is. Only isUserApplyTypeLimit interprets
 * a value; the other members just expose what fromJson read.
 */
package com.to.base.network2;

import java.io.Serializable;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class WithdrawConfigBean implements Serializable {

    /**
     * Codes for kinds of withdrawal. Nothing in this class reads them, so no link to typeValue is
     * checked here.
     */
    public static final int TYPE_COINS = 1;//金币
    public static final int TYPE_CASH = 2;
    public static final int TYPE_CHECK_IN = 3;//签到
    public static final int TYPE_RED_PACKET = 4;//红包
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;

    /**
     * Condition codes that sit beside the conditionType field. This class stores conditionType as
     * read and never compares it against these codes.
     */
    public static final int CONDITION_TYPE_NONE = 0;
    public static final int CONDITION_TYPE_LEVEL = 1;
    public static final int CONDITION_TYPE_ACTIVE = 2;

    public static final int APPLY_TYPE_NONE = 0; // 申请类型
    /**
     * DAY and ALL are the two values that isUserApplyTypeLimit counts as a limit. NONE, and any
     * unknown value, count as no limit.
     */
    public static final int APPLY_TYPE_DAY = 1;
    public static final int APPLY_TYPE_ALL = 2;

    private String adIcon;
    private String adId;               //广告id
    private int adIsWatchFirst;
    private String appId;
    private int applyCount;
    /**
     * gold and income stay as the server's text, not numbers.
     */
    private String gold;
    private String goneMessage;
    private String id;
    private String income;
    private int isNewUser;
    private String typeName;
    private int typeValue;
    private int leftCount;
    private int withdrawDay;            //参与提现的天数
    private int userLevel; // 用户的等级

    private int loginDay;
    private int orderStatus;
    private String orderStatusName;
    private String goneResetMessage;

    /**
     * conditionType and the ct-prefixed fields after it describe one condition. When that part of
     * the payload is absent, they all read as 0 or an empty string.
     */
    private int conditionType;
    private int ctActiveDay;
    private String ctEventName;
    private int ctFinishValue;
    private String cornerUrl;
    private int userApplyType;  // 申请限制
    private int userApplyDay;
    private int userApplyCount;  // 申请 数量
    private int userApplyRestCount; // 剩余


    /**
     * Returns null only for null input, and never throws, because each key is read with an opt
     * call. Absent strings become empty and absent ints become 0. Fields from loginDay onward have
     * no setters, so they are assigned directly.
     */
    public static WithdrawConfigBean fromJson(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        WithdrawConfigBean bean = new WithdrawConfigBean();
        bean.setAdIcon(jo.optString("adIcon"));
        bean.setAdId(jo.optString("adId"));
        bean.setAdIsWatchFirst(jo.optInt("adIsWatchFirst"));
        bean.setAppId(jo.optString("appId"));
        bean.setApplyCount(jo.optInt("applyCount"));
        bean.setGold(jo.optString("gold"));
        bean.setGoneMessage(jo.optString("goneMessage"));
        bean.setId(jo.optString("id"));
        bean.setIncome(jo.optString("income"));
        bean.setIsNewUser(jo.optInt("isNewUser"));
        bean.setTypeName(jo.optString("typeName"));
        bean.setTypeValue(jo.optInt("typeValue"));
        bean.setLeftCount(jo.optInt("leftCount"));
        bean.setWithdrawDay(jo.optInt("withdrawDay"));
        // The JSON key is "grade", not "userLevel". A payload that carries only userLevel leaves
        // this field at 0.
        bean.setUserLevel(jo.optInt("grade"));

        bean.loginDay = jo.optInt("loginDay");
        bean.orderStatus = jo.optInt("orderStatus");
        bean.orderStatusName = jo.optString("orderStatusName");
        bean.goneResetMessage = jo.optString("goneResetMessage");

        bean.conditionType = jo.optInt("conditionType");
        bean.ctActiveDay = jo.optInt("ctActiveDay");
        bean.ctEventName = jo.optString("ctEventName");
        bean.ctFinishValue = jo.optInt("ctFinishValue");

        bean.cornerUrl = jo.optString("cornerUrl");

        bean.userApplyType = jo.optInt("userApplyType");
        bean.userApplyDay = jo.optInt("userApplyDay");
        bean.userApplyCount = jo.optInt("userApplyCount");
        bean.userApplyRestCount = jo.optInt("userApplyRestCount");

        return bean;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdIsWatchFirst() {
        return adIsWatchFirst;
    }

    public void setAdIsWatchFirst(int adIsWatchFirst) {
        this.adIsWatchFirst = adIsWatchFirst;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getGoneMessage() {
        return goneMessage;
    }

    public void setGoneMessage(String goneMessage) {
        this.goneMessage = goneMessage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getWithdrawDay() {
        return withdrawDay;
    }

    public void setWithdrawDay(int withdrawDay) {
        this.withdrawDay = withdrawDay;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getLoginDay() {
        return loginDay;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getGoneResetMessage() {
        return goneResetMessage;
    }

    public int getConditionType() {
        return conditionType;
    }

    public int getCtActiveDay() {
        return ctActiveDay;
    }

    public String getCtEventName() {
        return ctEventName;
    }

    public int getCtFinishValue() {
        return ctFinishValue;
    }

    public String getCornerUrl() {
        return cornerUrl;
    }

    public int getUserApplyType() {
        return userApplyType;
    }

    /**
     * True only for APPLY_TYPE_DAY or APPLY_TYPE_ALL. A userApplyType of 1 or 2 gives true, while
     * 0, a missing key, or an unexpected value such as 3 gives false.
     */
    public boolean isUserApplyTypeLimit(){
        return this.userApplyType == APPLY_TYPE_DAY || this.userApplyType == APPLY_TYPE_ALL;
    }

    public int getUserApplyDay() {
        return userApplyDay;
    }

    public int getUserApplyCount() {
        return userApplyCount;
    }

    /**
     * Read straight from the userApplyRestCount key; it is not derived from userApplyCount.
     */
    public int getUserApplyRestCount() {
        return userApplyRestCount;
    }
}
