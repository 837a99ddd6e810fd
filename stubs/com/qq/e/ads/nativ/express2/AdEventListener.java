package com.qq.e.ads.nativ.express2;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK's event listener of an express (SDK-rendered) native ad.
 */
public interface AdEventListener {
    void onClick();

    void onExposed();

    void onRenderSuccess();

    void onRenderFail();

    void onAdClosed();
}
