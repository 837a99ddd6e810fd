package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK's listener of a native ad's video preload.
 */
public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int errorCode, String errorMsg);
}
