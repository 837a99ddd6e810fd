package com.anythink.nativead.unitgroup.api;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the AnyThink (TopOn) ad SDK's native ad material. The stand-in ad is an express ad: its
 * media view is a ready placeholder that says it is an ad, so it has no title, texts, images or logo of
 * its own (null).
 */
public class CustomNativeAd {

    private final View mediaView;
    private ExtraInfo extraInfo;

    /** The stand-in's NativeAd makes the ad around its placeholder view. */
    public CustomNativeAd(View mediaView) {
        this.mediaView = mediaView;
    }

    public boolean isNativeExpress() {
        return true;
    }

    /**
     * The placeholder, taken out of any view it was in before; the arguments (the container, a width or
     * style) do not change it.
     */
    public View getAdMediaView(Object... args) {
        if (mediaView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mediaView.getParent()).removeView(mediaView);
        }
        return mediaView;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public String getTitle() {
        return null;
    }

    public String getDescriptionText() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getAdChoiceIconUrl() {
        return null;
    }

    public String getCallToActionText() {
        return null;
    }

    public String getAdFrom() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    /** What the app gives the SDK with a self-rendered ad: its own close control. */
    public static class ExtraInfo {
        private final View closeView;

        ExtraInfo(View closeView) {
            this.closeView = closeView;
        }

        public View getCloseView() {
            return closeView;
        }

        public static class Builder {
            private View closeView;

            public Builder setCloseView(View closeView) {
                this.closeView = closeView;
                return this;
            }

            public ExtraInfo build() {
                return new ExtraInfo(closeView);
            }
        }
    }
}
