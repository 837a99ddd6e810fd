/*
 * Holds one withdrawal order. The String overload of fromJson parses the text and hands the object
 * to the JSONObject overload, which fills every field through setters. WithdrawOrderList calls the
 * JSONObject overload directly for each array element. isSucceeded derives success from the
 * numeric status.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawOrder {
    private String appId;
    /**
     * 申请提现时间
     */
    private long applyTime;
    /**
     * 创建时间
     */
    private long createdDate;
    /**
     * 失败原因
     */
    private String failErrorMsg;
    /**
     * 完成时间
     */
    private long finishedTime;
    /**
     * 提现金币数
     */
    private String gold;
    /**
     * 提现金额
     */
    private String income;
    private String orderId;
    /**
     * 提现状态，2:成功
     */
    private int orderStatus;
    /**
     * 提现状态
     */
    private String orderStatusName;
    private String sysUserId;

    public String getSysUserId() {
        return sysUserId;
    }

    public String getIncome() {
        return income;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getFailErrorMsg() {
        return failErrorMsg;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public String getGold() {
        return gold;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    /**
     * 查看提现是否成功
     */
    public boolean isSucceeded() {
        // Only status 2 counts. A missing "orderStatus" parses to 0, so an order without it
        // reports false.
        return orderStatus == 2;
    }

    public String getAppId() {
        return appId;
    }

    public static WithdrawOrder fromJson(String json) {
        // Null or empty text returns null. Bad JSON is caught, printed, and also gives null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(json);
            // The field mapping lives in the JSONObject overload, which WithdrawOrderList also
            // calls for each array element.
            return fromJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setFailErrorMsg(String failErrorMsg) {
        this.failErrorMsg = failErrorMsg;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public static WithdrawOrder fromJson(JSONObject object) {
        // A null object returns null. Otherwise every field is set: missing keys give "" for
        // strings and 0 for the three times and the status.
        if (object == null) {
            return null;
        }

        WithdrawOrder order = new WithdrawOrder();
        order.setAppId(object.optString("appId"));
        // The three times are copied as raw longs with no unit conversion; an absent one reads as
        // 0, the same as an explicit 0.
        order.setApplyTime(object.optLong("applyTime"));
        order.setCreatedDate(object.optLong("createdDate"));
        order.setFailErrorMsg(object.optString("failErrorMsg"));
        order.setFinishedTime(object.optLong("finishedTime"));
        // gold and income stay as text: a numeric value such as 100 is stored as "100", and no
        // numeric conversion happens here.
        order.setGold(object.optString("gold"));
        order.setIncome(object.optString("income"));
        order.setOrderId(object.optString("orderId"));
        order.setOrderStatus(object.optInt("orderStatus"));
        order.setOrderStatusName(object.optString("orderStatusName"));
        order.setSysUserId(object.optString("sysUserId"));
        return order;
    }
}
