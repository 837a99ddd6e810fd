package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanlevio.stub.ads.StubAdControl;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK's unified native ad: a video-type ad (pattern 2) with text and
 * no images, whose "video" is the placeholder put into the media view. Once bound to a container it reports
 * exposure when the container is shown and a click on any of the click views.
 */
public class NativeUnifiedADData {
    private NativeADEventListener eventListener;

    NativeUnifiedADData() {
    }

    public String getTitle() {
        return StubAdControl.adText("GDT");
    }

    public String getDesc() {
        return "A stand-in for a GDT native ad";
    }

    public String getCTAText() {
        return "查看详情";
    }

    public String getImgUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    /** 2: video. */
    public int getAdPatternType() {
        return 2;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    /**
     * Always reports the video cached, on the main looper; onVideoCacheFailed is never called
     * here, unlike the SDK, where the download can fail.
     */
    public void preloadVideo(final VideoPreloadListener listener) {
        StubAdControl.post(listener::onVideoCached);
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaView.removeAllViews();
        mediaView.addView(StubAdControl.placeholder(mediaView.getContext(), StubAdControl.adText("GDT"),
                this::click, null, null), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Start is reported at once and onVideoCompleted never follows, since no video plays in
        // this stub.
        if (listener != null) {
            listener.onVideoInit();
            listener.onVideoReady();
            listener.onVideoStart();
        }
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> click());
            }
        }
        StubAdControl.whenShown(container, () -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    private void click() {
        if (eventListener != null) {
            eventListener.onADClicked();
        }
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
    }
}
