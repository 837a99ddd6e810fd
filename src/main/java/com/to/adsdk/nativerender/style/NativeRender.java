/*
 * Contract for a native ad layout: getLayoutRes names the layout, bindView fills it from a
 * NativeAdInfo, and the getters expose bound views.
 */
package com.to.adsdk.nativerender.style;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.to.adsdk.nativead.info.NativeAdInfo;

import java.util.List;

public interface NativeRender {

    TextView getInstallButton();

    View getDislikeButton();

    int getLayoutRes();

    void bindView(Context context, View rootView, NativeAdInfo dataBean);

    List<View> getClickViews();

}
