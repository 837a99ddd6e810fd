/*
 * Read-only snapshot of a placement's ad state. It records whether a load is running, whether an
 * ad is ready, and the top AdInfo, which may be null.
 */
package ads.mediation.callback;

/**
 * 广告状态信息类，封装广告加载状态和可用性
 */
public class AdStatusInfo {
    private boolean isLoading;
    private boolean isReady;
    private AdInfo topAdInfo;


    public AdStatusInfo(boolean isLoading, boolean isReady, AdInfo topAdInfo) {
        this.isLoading = isLoading;
        this.isReady = isReady;
        this.topAdInfo = topAdInfo;
    }


    public boolean isLoading() {
        return isLoading;
    }

    public boolean isReady() {
        return isReady;
    }

    public AdInfo getTopAdInfo() {
        return topAdInfo;
    }

    @Override
    public String toString() {
        // The printed label is ATAdStatusInfo, and a missing top ad prints as null.
        return "ATAdStatusInfo{" +
                "isLoading=" + isLoading +
                ", isReady=" + isReady +
                ", topAdInfo=" + (topAdInfo != null ? topAdInfo : "null") +
                '}';
    }
}
