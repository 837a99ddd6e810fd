/*
 * Holds a user's check-in and balance snapshot. parse builds it from JSON and toJson writes it
 * back. Both use the same key names, including the ones spelled "Chekcin", so text from toJson can
 * be fed back into parse. UserInfo does this when it nests a check-in record as a string. Amounts
 * such as leftRedpacket and leftGold are kept as the server's text, not parsed into numbers.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class CheckinInfo {

    private String appId;
    private String appUserId;
    private String sysUserId; // 系统生成的用户Id
    private String leftRedpacket; // 红包
    private String leftGold; // 金币数

    private int isNewUserRedPacket; // 是否新手 红包
    private int isNewUserWithdraw; // 是否新手 提现
    private int currentRedPacketSeq;
    private String currentRedpacket; // 当前红包
    private int continuousChekcinDays; // 连续签到天数
    private int isTodayChekcin; // 今日已签
    private int totalCheckinDays; // 总签到
    /**
     * This is the only floating-point field. parse reads it with optDouble and a fallback of 0, so
     * an absent or non-numeric value gives 0.0.
     */
    private double leftCost;
    private String newLeftRedpacket; // 余额
    private String newSumRedpacket;
    private int totalLoginDays; // 总登录天数
    public int getIsNewUserWithdraw() {
        return isNewUserWithdraw;
    }

    public void setIsNewUserWithdraw(int isNewUserWithdraw) {
        this.isNewUserWithdraw = isNewUserWithdraw;
    }
    /**
     * Returns null when json is null or empty, and when it is not a JSON object; the JSONException
     * is printed, not rethrown. Every key is read with an opt call, so a missing key never fails
     * the parse: strings become empty and ints become 0. For example, {"isTodayChekcin":1} yields
     * isTodayChekcin 1, continuousChekcinDays 0 and appId "".
     */
    public static CheckinInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            CheckinInfo bean = new CheckinInfo();
            JSONObject jo = new JSONObject(json);
            bean.setAppId(jo.optString("appId"));
            bean.setAppUserId(jo.optString("appUserId"));
            bean.setLeftRedpacket(jo.optString("leftRedpacket"));
            bean.setLeftGold(jo.optString("leftGold"));
            bean.setSysUserId(jo.optString("sysUserId"));
            bean.setIsNewUserRedPacket(jo.optInt("isNewUserRedPacket"));
            bean.setCurrentRedpacket(jo.optString("currentRedpacket"));
            bean.setContinuousChekcinDays(jo.optInt("continuousChekcinDays"));
            bean.setIsTodayChekcin(jo.optInt("isTodayChekcin"));
            bean.setIsNewUserWithdraw(jo.optInt("isNewUserWithdraw"));
            bean.setTotalCheckinDays(jo.optInt("totalCheckinDays"));
            bean.setCurrentRedPacketSeq(jo.optInt("currentRedPacketSeq"));
            // leftCost and the three fields after it have no setters, so parse assigns them
            // directly. Outside this class they can only be read.
            bean.leftCost = jo.optDouble("leftCost", 0);
            bean.newLeftRedpacket = jo.optString("newLeftRedpacket");
            bean.newSumRedpacket = jo.optString("newSumRedpacket");
            bean.totalLoginDays = jo.optInt("totalLoginDays");
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setCurrentRedPacketSeq(int currentRedPacketSeq) {
        this.currentRedPacketSeq = currentRedPacketSeq;
    }

    public int getCurrentRedPacketSeq() {
        return currentRedPacketSeq;
    }

    public void setCurrentRedpacket(String currentRedpacket) {
        this.currentRedpacket = currentRedpacket;
    }

    public String getCurrentRedpacket() {
        return currentRedpacket;
    }

    public void setIsNewUserRedPacket(int newUserRedPacket) {
        isNewUserRedPacket = newUserRedPacket;
    }

    public int getIsNewUserRedPacket() {
        return isNewUserRedPacket;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getSysUserId() {
        return sysUserId;
    }


    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public String getLeftRedpacket() {
        return leftRedpacket;
    }

    public void setLeftRedpacket(String leftRedpacket) {
        this.leftRedpacket = leftRedpacket;
    }

    public String getLeftGold() {
        return leftGold;
    }

    public void setLeftGold(String leftGold) {
        this.leftGold = leftGold;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContinuousChekcinDays(int continuousChekcinDays) {
        this.continuousChekcinDays = continuousChekcinDays;
    }

    public int getContinuousChekcinDays() {
        return continuousChekcinDays;
    }

    public void setIsTodayChekcin(int isTodayChekcin) {
        this.isTodayChekcin = isTodayChekcin;
    }

    public int getIsTodayChekcin() {
        return isTodayChekcin;
    }

    public int getTotalCheckinDays() {
        return totalCheckinDays;
    }

    public void setTotalCheckinDays(int totalCheckinDays) {
        this.totalCheckinDays = totalCheckinDays;
    }

    /**
     * Writes the same sixteen keys that parse reads. When a String field is null, put removes that
     * key instead of storing JSON null, so after a round trip through parse the field comes back
     * as an empty string. Returns null only if put rejects a value; among these types that can
     * happen when leftCost is NaN or infinite.
     */
    public String toJson() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("appId", appId);
            jo.put("appUserId", appUserId);
            jo.put("sysUserId", sysUserId);
            jo.put("leftRedpacket", leftRedpacket);
            jo.put("leftGold", leftGold);
            jo.put("isNewUserRedPacket", isNewUserRedPacket);
            jo.put("currentRedpacket", currentRedpacket);
            jo.put("currentRedPacketSeq", currentRedPacketSeq);
            jo.put("continuousChekcinDays", continuousChekcinDays);
            jo.put("isTodayChekcin",isTodayChekcin);
            jo.put("isNewUserWithdraw",isNewUserWithdraw);
            jo.put("totalCheckinDays",totalCheckinDays);
            jo.put("leftCost", leftCost);
            jo.put("newLeftRedpacket", newLeftRedpacket);
            jo.put("newSumRedpacket", newSumRedpacket);
            jo.put("totalLoginDays", totalLoginDays);
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * newLeftRedpacket, newSumRedpacket, totalLoginDays and leftCost change only through parse.
     */
    public String getNewLeftRedpacket() {
        return newLeftRedpacket;
    }

    public String getNewSumRedpacket() {
        return newSumRedpacket;
    }

    public int getTotalLoginDays() {
        return totalLoginDays;
    }

    public double getLeftCost() {
        return leftCost;
    }
}
