/*
 * Receives the outcome of rendering a draw ad, either the rendered view or an error, plus clicks
 * on that view.
 */
package com.to.adsdk.wrap.draw;

import android.view.View;

import app.ad.core.AdError2;

public interface DrawAdListener {
    /**
     * 渲染成功
     */
    public void onRenderSuccess(View view);

    /**
     * 广告点击
     */
    public void onAdClicked(View view);


    /**
     * 渲染失败
     */
    public void onRenderFail(AdError2 error);
}
