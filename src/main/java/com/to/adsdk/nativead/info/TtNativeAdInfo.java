/*
 * Adapts a TTFeedAd to NativeAdInfo. Text and logo getters forward to the feed ad, the icon URL is
 * read from its TTImage, several fields are fixed to null, and isNativeExpress is always false.
 * createView chooses a layout from getImageMode. It loads only images whose TTImage is non-null
 * and valid, or, for video modes, moves the feed ad's own view into the layout's video container.
 */
package com.to.adsdk.nativead.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.to.adsdk.AdConfigChain;
import com.to.base.common.ImageLoader;
import com.to.base.common.LogUtils;
import com.to.tosdk.R;

/**
 * describe TT原生广告封装类
 */
public class TtNativeAdInfo extends NativeAdInfo {

    private static final String TAG = "TTNativeAdInfo";

    private TTFeedAd ttFeedAd;

    public TtNativeAdInfo(AdConfigChain adSource, TTFeedAd ttFeedAd) {
        super(adSource);
        this.ttFeedAd = ttFeedAd;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public String getDescription() {
        return ttFeedAd.getDescription();
    }


    @Override
    public Bitmap getAdLogo() {
        return ttFeedAd.getAdLogo();
    }

    /**
     * Always null; the main image is loaded only inside createView, from getImageList.
     */
    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        // A missing icon yields null rather than a NullPointerException.
        TTImage ttImage = ttFeedAd.getIcon();
        return ttImage != null ? ttImage.getImageUrl() : null;
    }

    @Override
    public String getTitle() {
        return ttFeedAd.getTitle();
    }

    @Override
    public String getAdFrom() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return ttFeedAd.getButtonText();
    }

    @Override
    public View getAdIconView() {
        return null;
    }

    /**
     * Returns a view inflated with no parent, and null for any image mode not listed, through the
     * default branch.
     */
    @Override
    public View createView(Context context, ViewGroup adContainer, int style) {
        LogUtils.debug(TAG, "mTTFeedAd ImageMode", ttFeedAd.getImageMode());

        View adView = null;
        // Modes 2, 3 and 16 share the single-picture layout, 4 uses the three-picture layout, and
        // 5 and 15 the video layout.
        switch (ttFeedAd.getImageMode()) {
            case 2:// 单图样式
            case 3:
            case 16:
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_single_pic, null);
                // 显示为大图样式时，显示大图
                if (ttFeedAd.getImageList() == null || ttFeedAd.getImageList().isEmpty()) {
                    // A null or empty image list ends here and still returns the inflated layout,
                    // only without a picture.
                    break;
                }

                // Only the first image is shown, even when the list holds more.
                TTImage ttImage = ttFeedAd.getImageList().get(0);
                if (ttImage != null && ttImage.isValid()) {
                    final ImageView imageView = adView.findViewById(R.id.img_iv);
                    imageView.setAdjustViewBounds(true);
                    new ImageLoader().displayImageWithCallback(imageView, ttImage.getImageUrl(), new ImageLoader.LoadCallback() {
                        @Override
                        public void onLoadSuccess(Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
                }
                break;
            case 4:// 展示为三图样式
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_group_pic, null);

                // Fewer than three images leaves all three slots empty rather than filling the
                // ones that exist; a list of two shows none.
                if (ttFeedAd.getImageList() == null || ttFeedAd.getImageList().size() < 3) {
                    break;
                }
                TTImage tImage1 = ttFeedAd.getImageList().get(0);
                TTImage tImage2 = ttFeedAd.getImageList().get(1);
                TTImage tImage3 = ttFeedAd.getImageList().get(2);

                ImageView imageView1 = adView.findViewById(R.id.img1_iv);
                ImageView imageView2 = adView.findViewById(R.id.img2_iv);
                ImageView imageView3 = adView.findViewById(R.id.img3_iv);
                if (tImage1 != null && tImage1.isValid()) {
                    new ImageLoader().displayImage(imageView1, tImage1.getImageUrl());
                }
                if (tImage2 != null && tImage2.isValid()) {
                    new ImageLoader().displayImage(imageView2, tImage2.getImageUrl());
                }
                if (tImage3 != null && tImage3.isValid()) {
                    new ImageLoader().displayImage(imageView3, tImage3.getImageUrl());
                }
                break;
            case 5:// 展示为视频样式时，显示视频布局
            case 15:
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
                if (adView != null) {
                    ViewGroup videoContainer = adView.findViewById(R.id.video_lay);
                    View videoView = ttFeedAd.getAdView();
                    // The feed ad's view is added only while it has no parent, because
                    // ViewGroup.addView throws IllegalStateException for a child that is already
                    // attached. If an earlier createView call still holds it, this video container
                    // stays empty.
                    if (videoView != null && videoView.getParent() == null) {
                        // Clears the container so that the feed view is its only child.
                        videoContainer.removeAllViews();
                        videoContainer.addView(videoView);
                    }
                }
                break;
            default:
                break;
        }
        return adView;
    }

    @Override
    public String getAdChoiceIconUrl() {
        return null;
    }
}
