/*
 * Holds one lottery activity's settings and moves them between JSON text, a Parcel and app code.
 * fromJson fills the fields from a JSON object string. writeToParcel and the protected Parcel
 * constructor carry the fields across Android components, and getters and setters expose them. The
 * Parcel read order must match the write order field for field, because Parcel values carry no
 * names.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖活动配置
 */
public class LotteryActivityConfig implements Parcelable {
    private int id;
    private String appId;
    private String startTime;
    private String endTime;
    private boolean status;
    private int addCountLimit;
    private String title;
    private String prizeName;
    private String prizePicUrl;
    private String headerPicUrl;
    private int finishValue;
    private boolean abTest;
    private String abTestStatus;
    private String ruleUrl;
    private String footerExplainDesc; // 底部说明

    /**
     * Leaves every field at its Java default (0, false or null) until setters or fromJson fill it.
     * fromJson starts from this constructor.
     */
    public LotteryActivityConfig() {
    }

    public boolean isStatus() {
        return status;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * headerPicUrl, ruleUrl and footerExplainDesc have getters but no setters, so only fromJson
     * and the Parcel constructor can fill them.
     */
    public String getHeaderPicUrl() {
        return headerPicUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getAppId() {
        return appId;
    }

    public int getId() {
        return id;
    }

    public String getPrizePicUrl() {
        return prizePicUrl;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizePicUrl(String prizePicUrl) {
        this.prizePicUrl = prizePicUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getAddCountLimit() {
        return addCountLimit;
    }

    public void setFinishValue(int finishValue) {
        this.finishValue = finishValue;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getFinishValue() {
        return finishValue;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setAddCountLimit(int addCountLimit) {
        this.addCountLimit = addCountLimit;
    }

    public void setAbTest(boolean abTest) {
        this.abTest = abTest;
    }

    public boolean isAbTest() {
        return abTest;
    }

    public String getAbTestStatus() {
        return abTestStatus;
    }

    public void setAbTestStatus(String abTestStatus) {
        this.abTestStatus = abTestStatus;
    }

    public String getFooterExplainDesc() {
        return footerExplainDesc;
    }

    /**
     * Android uses this to rebuild instances from a Parcel, and it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<LotteryActivityConfig> CREATOR = new Creator<LotteryActivityConfig>() {
        @Override
        public LotteryActivityConfig createFromParcel(Parcel in) {
            return new LotteryActivityConfig(in);
        }

        @Override
        public LotteryActivityConfig[] newArray(int size) {
            return new LotteryActivityConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.appId);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        // Each boolean is written as one byte, 1 for true and 0 for false. The constructor reads
        // any non-zero byte back as true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeInt(this.addCountLimit);
        dest.writeString(this.title);
        dest.writeString(this.prizeName);
        dest.writeString(this.prizePicUrl);
        dest.writeString(this.headerPicUrl);
        dest.writeInt(this.finishValue);
        dest.writeByte(this.abTest ? (byte) 1 : (byte) 0);
        dest.writeString(this.abTestStatus);
        dest.writeString(this.ruleUrl);
        dest.writeString(this.footerExplainDesc);
    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them. Swapping two reads of the same
     * type, such as startTime and endTime, would exchange their values without any error.
     */
    protected LotteryActivityConfig(Parcel in) {
        this.id = in.readInt();
        this.appId = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.status = in.readByte() != 0;
        this.addCountLimit = in.readInt();
        this.title = in.readString();
        this.prizeName = in.readString();
        this.prizePicUrl = in.readString();
        this.headerPicUrl = in.readString();
        this.finishValue = in.readInt();
        this.abTest = in.readByte() != 0;
        this.abTestStatus = in.readString();
        this.ruleUrl = in.readString();
        this.footerExplainDesc = in.readString();
    }

    /**
     * Returns null for null or empty text and for text that is not a JSON object, printing the
     * stack trace in the second case. Missing keys do not fail: optInt gives 0, optBoolean gives
     * false and optString gives an empty string, so parsing "{}" yields id 0 and status false.
     */
    public static LotteryActivityConfig fromJson(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        try {
            LotteryActivityConfig config = new LotteryActivityConfig();
            JSONObject jsonObject = new JSONObject(string);
            // optInt also accepts numeric strings and truncates fractions. For example, "12.7" or
            // 12.7 becomes 12.
            config.id = jsonObject.optInt("id");
            config.appId = jsonObject.optString("appId");
            config.startTime = jsonObject.optString("startTime");
            config.endTime = jsonObject.optString("endTime");
            // optBoolean also accepts the strings "true" and "false" in any case, and any other
            // value gives false.
            config.status = jsonObject.optBoolean("status");
            config.addCountLimit = jsonObject.optInt("addCountLimit");
            config.title = jsonObject.optString("title");
            config.prizeName = jsonObject.optString("prizeName");
            config.prizePicUrl = jsonObject.optString("prizePicUrl");
            config.headerPicUrl = jsonObject.optString("headerPicUrl");
            config.finishValue = jsonObject.optInt("finishValue");
            config.abTest = jsonObject.optBoolean("abTest");
            config.abTestStatus = jsonObject.optString("abTestStatus");
            config.ruleUrl = jsonObject.optString("ruleUrl");
            config.footerExplainDesc = jsonObject.optString("footerExplainDesc");

            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
