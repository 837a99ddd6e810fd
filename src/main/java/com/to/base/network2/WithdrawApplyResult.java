/*
 * Holds the result of a withdrawal request: order id, income text, apply time, order status with
 * its name, a poll flag and a poll count. fromJson builds it from response text, and the Parcel
 * constructor with writeToParcel carries it between components. isPoll turns the stored integer
 * flag into a boolean.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawApplyResult implements Parcelable {
    /**
     * Stored as the raw int from JSON or a Parcel. isPoll() treats only the value 1 as true, so 0,
     * 2 or -1 all read as false.
     */
    private int isPoll;
    private String orderId;
    private int pollNum;
    private String income;
    private long applyTime;
    private int orderStatus;
    private String orderStatusName;

    public WithdrawApplyResult() {
    }

    /**
     * Returns null for null or empty text, and also for text that is not a JSON object after
     * printing the stack trace. Missing keys give 0, 0L or an empty string, so "{}" yields
     * isPoll() false, applyTime 0 and an empty orderId.
     */
    public static WithdrawApplyResult fromJson(String jsonText) {
        if (TextUtils.isEmpty(jsonText)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            WithdrawApplyResult result = new WithdrawApplyResult();
            result.setPoll(jsonObject.optInt("isPoll"));
            result.setOrderId(jsonObject.optString("orderId"));
            result.setPollNum(jsonObject.optInt("pollNum"));
            result.setIncome(jsonObject.optString("income"));
            // optLong takes a number or a numeric string and converts no units, so the value is
            // kept as the server sent it.
            result.setApplyTime(jsonObject.optLong("applyTime"));
            result.setOrderStatus(jsonObject.optInt("orderStatus"));
            result.setOrderStatusName(jsonObject.optString("orderStatusName"));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getPollNum() {
        return pollNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public boolean isPoll() {
        return isPoll == 1;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setPollNum(int pollNum) {
        this.pollNum = pollNum;
    }

    /**
     * Stores the raw int, and isPoll() later compares it against 1.
     */
    public void setPoll(int poll) {
        isPoll = poll;
    }

    public static final Creator<WithdrawApplyResult> CREATOR = new Creator<WithdrawApplyResult>() {
        @Override
        public WithdrawApplyResult createFromParcel(Parcel in) {
            return new WithdrawApplyResult(in);
        }

        @Override
        public WithdrawApplyResult[] newArray(int size) {
            return new WithdrawApplyResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isPoll);
        dest.writeString(this.orderId);
        dest.writeInt(this.pollNum);
        dest.writeString(this.income);
        dest.writeLong(this.applyTime);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.orderStatusName);
    }

    protected WithdrawApplyResult(Parcel in) {
        this.isPoll = in.readInt();
        this.orderId = in.readString();
        this.pollNum = in.readInt();
        this.income = in.readString();
        this.applyTime = in.readLong();
        this.orderStatus = in.readInt();
        this.orderStatusName = in.readString();
    }

    public String getIncome() {
        return income;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getOrderId() {
        return orderId;
    }
}
