/*
 * Carries one prize entry, filled from an already parsed JSON object by fromJson or rebuilt from a
 * Parcel, with getters and setters over the same seven fields. writeToParcel and the Parcel
 * constructor must read and write those fields in the same order.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LotteryPrizeConfigBean implements Parcelable {
    private int activityId;
    private int id;
    private String name;
    private String picUrl;
    private int targetType;
    private int type;
    /**
     * A double, which fromJson reads with optDouble. That call gives NaN when the key is missing
     * or not numeric, unlike the int fields, which default to 0.
     */
    private double value;

    public LotteryPrizeConfigBean() {
    }

    public int getType() {
        return type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public double getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getActivityId() {
        return activityId;
    }

    public static final Creator<LotteryPrizeConfigBean> CREATOR = new Creator<LotteryPrizeConfigBean>() {
        @Override
        public LotteryPrizeConfigBean createFromParcel(android.os.Parcel source) {
            return new LotteryPrizeConfigBean(source);
        }

        @Override
        public LotteryPrizeConfigBean[] newArray(int size) {
            return new LotteryPrizeConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(this.activityId);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.picUrl);
        dest.writeInt(this.targetType);
        dest.writeInt(this.type);
        dest.writeDouble(this.value);
    }

    protected LotteryPrizeConfigBean(android.os.Parcel in) {
        this.activityId = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        this.picUrl = in.readString();
        this.targetType = in.readInt();
        this.type = in.readInt();
        this.value = in.readDouble();
    }

    /**
     * Takes an int, which is widened into the double field. A fractional value can only arrive
     * through fromJson or a Parcel.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Takes an already parsed object, so it does not throw JSONException. It returns null only for
     * null input, and missing keys give 0, an empty string or, for value, NaN.
     */
    public static LotteryPrizeConfigBean fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        LotteryPrizeConfigBean bean = new LotteryPrizeConfigBean();
        bean.activityId = jsonObject.optInt("activityId");
        bean.id = jsonObject.optInt("id");
        bean.name = jsonObject.optString("name");
        bean.picUrl = jsonObject.optString("picUrl");
        bean.targetType = jsonObject.optInt("targetType");
        bean.type = jsonObject.optInt("type");
        bean.value = jsonObject.optDouble("value");
        return bean;
    }
}
