/*
 * Abstract wrapper around one loaded ad source. It holds the source's network info map and a
 * double$short object used as both its detail and its tracking info, and destroy releases the
 * source.
 */
package ads.mediation.callback;

import com.anythink.core.common.double$short;

import java.util.Map;

public abstract class AdSourceAdapter {
    public abstract Map<String, Object> getNetworkInfoMap();
    public abstract void setNetworkInfoMap(Map<String, Object> map);
    public abstract double$short getDetail();
    public abstract void destroy();
    public abstract void setTrackingInfo(double$short trackingInfo);
}
