package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lanlevio.stub.ads.StubAdControl;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Pangle (ByteDance 穿山甲) ad SDK's feed ad: a video-type ad (image mode 5) with text and no
 * images, whose "video" view is a placeholder.
 */
public class TTFeedAd extends TTNativeAd {
    /** 5: video. */
    private static final int IMAGE_MODE_VIDEO = 5;

    private final Context context;
    private View adView;

    TTFeedAd(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return StubAdControl.adText("Pangle");
    }

    public String getDescription() {
        return "A stand-in for a Pangle feed ad";
    }

    public String getButtonText() {
        return "查看详情";
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    public int getImageMode() {
        return IMAGE_MODE_VIDEO;
    }

    public View getAdView() {
        if (adView == null) {
            adView = StubAdControl.placeholder(context, StubAdControl.adText("Pangle"), null, null, null);
        }
        return adView;
    }
}
