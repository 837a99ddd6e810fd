package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (ByteDance 穿山甲) ad SDK's listener of an app-download ad's download. The stand-in's
 * ads are not download ads, so it is never called.
 */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
