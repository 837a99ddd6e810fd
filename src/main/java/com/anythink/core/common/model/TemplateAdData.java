/*
 * Adds a creation time, timeout, state and template type to the TrackUrlList base and reports its
 * ad type as AdData.TYPE_3.
 */
package com.anythink.core.common.model;

public final class TemplateAdData extends TrackUrlList {
    long timeout;
    long createTime;
    int state;

    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    int templateType;

    @Override
    public final int getAdType() {
        return AdData.TYPE_3;
    }

    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Stores any int; it is not checked against STATE_1 or STATE_2.
     */
    public final void setState(int state) {
        this.state = state;
    }

    public final void setTemplateType(int type) {
        templateType = type;
    }

    public final int getTemplateType() {
        return templateType;
    }

    /**
     * Expired only when strictly greater: with createTime 1000 and timeout 500, now 1600 is
     * expired but 1500 is not. Unset fields are 0, which counts as expired.
     */
    public final boolean isExpired() {
        long currentTime = System.currentTimeMillis();
        return (currentTime - createTime) > timeout;
    }

    public final int getState() {
        return state;
    }
}
