package app.request.util;

/**
 * Stand-in for the ad SDK's request helper for this build: decides whether a request to an ad
 * network's server carries the device's User-Agent header.
 */
public final class RequestUtils {

    private RequestUtils() {
    }

    /**
     * True when the request has the network's request info to go with it; the stand-in keeps no
     * per-network User-Agent switches, so any network type with request info gets the header.
     */
    public static boolean shouldAttachUserAgent(int networkType, Object requestInfo) {
        return requestInfo != null;
    }
}
