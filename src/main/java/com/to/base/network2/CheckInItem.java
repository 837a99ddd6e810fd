/*
 * Holds one check-in entry parsed from a JSONObject, including a nested prize configuration.
 * CheckInInfo builds these entries and orders them by day.
 */
package com.to.base.network2;

import org.json.JSONObject;

public class CheckInItem {

    private int activityId;
    private int day;
    private int id;
    private boolean isChecked;
    private String name;
    private int prizeConfigId;
    /**
     * Parsed from the "drawPrizeConfig" key, not "prizeConfig", so when that key is absent this
     * holds whatever LotteryPrizeConfigBean.fromJson returns for null.
     */
    private LotteryPrizeConfigBean prizeConfig;

    public boolean isChecked() {
        return isChecked;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getDay() {
        return day;
    }

    public int getPrizeConfigId() {
        return prizeConfigId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setPrizeConfigId(int prizeConfigId) {
        this.prizeConfigId = prizeConfigId;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public LotteryPrizeConfigBean getPrizeConfig() {
        return prizeConfig;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrizeConfig(LotteryPrizeConfigBean prizeConfig) {
        this.prizeConfig = prizeConfig;
    }

    /**
     * Returns null only for a null object. Missing numeric keys become 0, "isChecked" becomes
     * false and "name" becomes "", so a sparse entry still parses with day 0 and sorts before any
     * positive day.
     */
    public static CheckInItem fromJson(JSONObject object) {

        if (object == null) {
            return null;
        }
        CheckInItem item = new CheckInItem();

        item.setActivityId(object.optInt("activityId"));
        item.setDay(object.optInt("day"));
        item.setId(object.optInt("id"));
        item.setChecked(object.optBoolean("isChecked"));
        item.setName(object.optString("name"));
        item.setPrizeConfigId(object.optInt("prizeConfigId"));
        // optJSONObject passes null when the key is missing or its value is not an object.
        item.setPrizeConfig(LotteryPrizeConfigBean.fromJson(object.optJSONObject("drawPrizeConfig")));
        return item;
    }
}
