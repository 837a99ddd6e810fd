/*
 * Abstract native-ad renderer; subclasses supply rendering from an AdError2 and the binding and
 * unbinding of an item view.
 */
package app.ad.floater;

import android.view.View;

import app.ad.core.AdError2;

/**
 * 原生广告渲染抽象类
 * 具体实现由子类提供。
 */
public abstract class NativeAdRenderer {

    public NativeAdRenderer() {
    }

    public abstract void render(AdError2 error);

    public abstract void bindView(View itemView);

    public abstract void unbindView(View itemView);

}
