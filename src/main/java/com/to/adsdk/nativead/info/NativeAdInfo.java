/*
 * Defines the network-independent view of a native ad that callers read: text and image getters,
 * plus createView to build the display view and getAdSource for the config chain the ad came from.
 * Implementations return null for fields their network does not provide.
 */
package com.to.adsdk.nativead.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.to.adsdk.AdConfigChain;

/**
 * describe 封装的原生广告信息内容的类 接口
 */
public abstract class NativeAdInfo {
    /**
     * Set once by the constructor and never reassigned.
     */
    private AdConfigChain adSource;

    public NativeAdInfo(AdConfigChain adSource) {
        this.adSource = adSource;
    }

    public AdConfigChain getAdSource() {
        return adSource;
    }

    public abstract boolean isNativeExpress();

    public abstract String getDescription();


    public abstract Bitmap getAdLogo();

    public abstract String getImageUrl();

    public abstract String getIconUrl();

    public abstract String getTitle();

    public abstract String getAdFrom();

    public abstract String getCallToAction();

    public abstract View getAdIconView();

    public abstract View createView(final Context context, final ViewGroup adContainer, int style);

    public abstract String getAdChoiceIconUrl();
}
