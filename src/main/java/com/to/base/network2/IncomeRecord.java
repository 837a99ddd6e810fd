/*
 * Maps one income entry from a JSON array into a read-only record, except for status, which
 * callers may overwrite locally.
 */
package com.to.base.network2;

import org.json.JSONObject;

public class IncomeRecord {
    private String statusName;

    private double income;

    private String id;

    private int dayNum;

    private int status;

    private String documents;

    private String appId;

    public String getStatusName() {
        return statusName;
    }

    public double getIncome() {
        return income;
    }

    public String getId() {
        return id;
    }

    public int getDayNum() {
        return dayNum;
    }

    public int getStatus() {
        return status;
    }

    public String getDocuments() {
        return documents;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Changes only this in-memory copy; nothing here sends the new status anywhere.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A null object gives null; missing keys give empty strings, 0 for the ints and NaN for
     * income, since optDouble falls back to NaN.
     */
    public static IncomeRecord fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        IncomeRecord r = new IncomeRecord();
        r.appId = obj.optString("appId");
        r.dayNum = obj.optInt("dayNum");
        r.documents = obj.optString("documents");
        r.id = obj.optString("id");
        r.income = obj.optDouble("income");
        r.status = obj.optInt("status");
        r.statusName = obj.optString("statusName");
        return r;
    }
}
