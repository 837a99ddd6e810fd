package com.anythink.core.common.model;

/**
 * Stands in for AnyThink's internal ad model: the event of one own-offer request with its
 * parameters (type, format, count, size, timeout) and how many recent offers to remember.
 */
public class AdRequestInfo extends AdEvent {

    private int type;
    private int format;
    private int count;
    private int width;
    private int height;
    private int timeout;
    private int maxRecords;

    public void setType(int type) {
        this.type = type;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** The requested size as "widthxheight", e.g. "320x50". */
    public String getSize() {
        return width + "x" + height;
    }

    /** How many recently shown offers are remembered for the placement; 0 turns it off. */
    public int getMaxRecords() {
        return maxRecords;
    }
}
