/*
 * Abstract description of one ad source: its id, network firm id and class name. Subclasses build
 * the source's request parameters and receive the ad format.
 */
package ads.mediation.callback;

import java.util.Map;

public abstract class AdSourceBase {
    protected String adSourceId;
    protected int networkFirmId;
    protected String className;

    public String getClassName() {
        return className;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }


    public abstract Map<String, Object> getRequestParamMap();

    public abstract void setFormat(String adFormat);

    /**
     * Only the id has a setter here, so subclasses fill networkFirmId and className through the
     * protected fields.
     */
    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
