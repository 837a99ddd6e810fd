package com.anythink.core.common.model;

/**
 * Stands in for AnyThink's internal ad model: the tracking urls of an own offer, one for each
 * event the app reports (1 to 9: impression, click, video start, 25%, 50%, 75%, end, ...).
 */
public class p {

    /** The urls of events 1 to 9. */
    protected final String[] urls = new String[9];

    public String A() { return urls[0]; }

    public String B() { return urls[1]; }

    public String C() { return urls[2]; }

    public String D() { return urls[3]; }

    public String E() { return urls[4]; }

    public String F() { return urls[5]; }

    public String G() { return urls[6]; }

    public String H() { return urls[7]; }

    public String I() { return urls[8]; }

    /**
     * The url as it is sent: the stand-in's tracking urls carry no macros to fill, so it is the
     * url itself ("" for none).
     */
    public String F(String url) {
        return url == null ? "" : url;
    }
}
