/*
 * Parses a red packet setting from a JSON string into integer fields, a "documents" text and a
 * sequence number, and applies a default when the gap is read. The setters store values unchanged,
 * so the default exists only in getGap.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketConfig {
    private int probability;
    private int gap;
    private int two;
    private int there;
    private int four;
    private String documents;
    private int once;
    private int five;
    private int currentRedPacketSeq;


    public int getProbability() {
        return probability;
    }

    public int getGap() {
        // Only negative stored values are replaced: -5 reads as 60, while 0 and 30 are returned as
        // stored. A missing "gap" key parses to 0, not 60.
        if (gap < 0) {
            return 60;
        }
        return gap;
    }

    public int getTwo() {
        return two;
    }

    public int getThere() {
        return there;
    }

    public int getFour() {
        return four;
    }

    public String getDocuments() {
        return documents;
    }

    public int getOnce() {
        return once;
    }

    public int getFive() {
        return five;
    }

    public int getCurrentRedPacketSeq() {
        return currentRedPacketSeq;
    }

    public void setThere(int there) {
        this.there = there;
    }

    public void setOnce(int once) {
        this.once = once;
    }

    public void setTwo(int two) {
        this.two = two;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setFive(int five) {
        this.five = five;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public void setFour(int four) {
        this.four = four;
    }

    public void setCurrentRedPacketSeq(int currentRedPacketSeq) {
        this.currentRedPacketSeq = currentRedPacketSeq;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }

    public static RedPacketConfig fromJson(String json) {
        // Null or empty text returns null. Malformed JSON is caught below and also returns null,
        // so a null result does not tell the two cases apart.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            RedPacketConfig config = new RedPacketConfig();
            // Each missing or non-numeric integer key becomes 0 and a missing "documents" key
            // becomes "", so one bad field never fails the whole parse.
            config.setCurrentRedPacketSeq(object.optInt("currentRedPacketSeq"));
            config.setDocuments(object.optString("documents"));
            config.setFive(object.optInt("five"));
            config.setFour(object.optInt("four"));
            config.setGap(object.optInt("gap"));
            config.setOnce(object.optInt("once"));
            config.setProbability(object.optInt("probability"));
            config.setThere(object.optInt("there"));
            config.setTwo(object.optInt("two"));
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
