/*
 * Contract through which a sub-loader hands loaded and pending ad sources to its owner, then
 * signals completion.
 */
package ads.batch.loader;

import ads.mediation.cache.AdRequestState.AdSourceInfo;

import java.util.List;

/**
 * 批量加载回调
 */
public interface BatchCallback {
    /** 加载成功 */
    void onLoaded(List<AdSourceInfo> items);
    void onPending(List<AdSourceInfo> items);
    /** 结束 */
    void onFinished();
}
