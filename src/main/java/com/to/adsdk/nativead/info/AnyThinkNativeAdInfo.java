/*
 * Adapts a CustomNativeAd to the NativeAdInfo contract by forwarding each getter to the matching
 * call on the wrapped object, with no caching or null handling of its own. Unlike the other
 * adapters, isNativeExpress is read from the wrapped ad rather than fixed.
 */
package com.to.adsdk.nativead.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.to.adsdk.AdConfigChain;

/**
 * describe TOP原生广告封装类
 */
public class AnyThinkNativeAdInfo extends NativeAdInfo {

    /**
     * Every accessor dereferences this without a check, so a null passed to the constructor makes
     * each of them throw NullPointerException.
     */
    private CustomNativeAd anyThinkInfo;

    public AnyThinkNativeAdInfo(AdConfigChain adSource, CustomNativeAd anyThinkInfo) {
        super(adSource);
        this.anyThinkInfo = anyThinkInfo;
    }

    @Override
    public boolean isNativeExpress() {
        return this.anyThinkInfo.isNativeExpress();
    }

    @Override
    public String getDescription() {
        return this.anyThinkInfo.getDescriptionText();
    }

    @Override
    public Bitmap getAdLogo() {
        return this.anyThinkInfo.getAdLogo();
    }

    @Override
    public String getImageUrl() {
        return this.anyThinkInfo.getMainImageUrl();
    }

    @Override
    public String getIconUrl() {
        return this.anyThinkInfo.getIconImageUrl();
    }

    @Override
    public String getTitle() {
        return this.anyThinkInfo.getTitle();
    }

    @Override
    public String getAdFrom() {
        return this.anyThinkInfo.getAdFrom();
    }

    @Override
    public String getCallToAction() {
        return this.anyThinkInfo.getCallToActionText();
    }

    @Override
    public View getAdIconView() {
        return this.anyThinkInfo.getAdIconView();
    }

    /**
     * Hands the container and style to getAdMediaView and returns that view unchanged; the Context
     * argument is not passed on.
     */
    @Override
    public View createView(Context context, ViewGroup adContainer, int style) {

        return this.anyThinkInfo.getAdMediaView(adContainer, style);
    }

    @Override
    public String getAdChoiceIconUrl() {
        return this.anyThinkInfo.getAdChoiceIconUrl();
    }
}
