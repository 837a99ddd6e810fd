/*
 * Adapts a NativeUnifiedADData to NativeAdInfo. Text and URL getters forward to the wrapped ad,
 * the fields it does not supply (logo, source, icon view, ad-choice URL) come back as null, and
 * isNativeExpress is always false, so callers build the view through createView. createView picks
 * a layout from getAdPatternType and fills its image views through ImageLoader. For the video
 * pattern it preloads the video and only then binds it to the layout's MediaView, fading out a
 * placeholder image first. A pattern type outside the handled cases yields a null view.
 */
package com.to.adsdk.nativead.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfigChain;
import com.to.base.common.ImageLoader;
import com.to.base.common.LogUtils;
import com.to.tosdk.R;

public class GdtNativeAdInfo extends NativeAdInfo {

    private static final String TAG = "GDTNativeAdInfo";

    /**
     * Supplies the text, image URLs, pattern type and video; every method except the ones fixed to
     * null dereferences it.
     */
    private NativeUnifiedADData gdtAd;

    public GdtNativeAdInfo(AdConfigChain adSource, NativeUnifiedADData gdtAd) {
        super(adSource);
        this.gdtAd = gdtAd;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public String getDescription() {
        return gdtAd.getDesc();
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return gdtAd.getImgUrl();
    }

    @Override
    public String getIconUrl() {
        return gdtAd.getIconUrl();
    }

    @Override
    public String getTitle() {
        return gdtAd.getTitle();
    }

    @Override
    public String getAdFrom() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return gdtAd.getCTAText();
    }

    @Override
    public View getAdIconView() {
        return null;
    }

    /**
     * Returns a view inflated with no parent, so the caller must attach it to a container itself;
     * the result stays null when the pattern type matches no case, because the switch has no
     * default.
     */
    @Override
    public View createView(Context context, ViewGroup adContainer, int style) {

        View adView = null;
        // 获取素材样式类型
        int adPatternType = gdtAd.getAdPatternType();
        LogUtils.debug(TAG, "getAdPatternType", adPatternType, gdtAd.getImgUrl());
        // Types 1 and 4 fall through to the same single-picture code, 3 uses the three-picture
        // layout and 2 the video layout.
        switch (adPatternType) {
            case 1:// 单图
            case 4:
                adView = LayoutInflater.from(context).inflate(R.layout.to_gdt_native_ad_single_pic, null);
                final ImageView imageView = adView.findViewById(R.id.img_iv);
                imageView.setAdjustViewBounds(true);
                // Both load callbacks are empty, so a failed load leaves the image view blank with
                // no log and no fallback.
                new ImageLoader().displayImageWithCallback(imageView, gdtAd.getImgUrl(), new ImageLoader.LoadCallback() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
                break;
            case 3:// 组图
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_group_pic, null);

                // With a null list or fewer than three URLs, the inflated layout is returned with
                // all three image views empty; a list of five URLs shows only the first three.
                if (gdtAd.getImgList() == null || gdtAd.getImgList().size() < 3) {
                    break;
                }
                // A null entry leaves its image view empty.
                String imageUrl1 = gdtAd.getImgList().get(0);
                String imageUrl2 = gdtAd.getImgList().get(1);
                String imageUrl3 = gdtAd.getImgList().get(2);


                ImageView imageView1 = adView.findViewById(R.id.img1_iv);
                ImageView imageView2 = adView.findViewById(R.id.img2_iv);
                ImageView imageView3 = adView.findViewById(R.id.img3_iv);
                if (imageUrl1 != null) {
                    new ImageLoader().displayImage(imageView1, imageUrl1);
                }
                if (imageUrl2 != null) {
                    new ImageLoader().displayImage(imageView2, imageUrl2);
                }
                if (imageUrl3 != null) {
                    new ImageLoader().displayImage(imageView3, imageUrl3);
                }

                break;
            case 2:// 视频类型
                adView = LayoutInflater.from(context).inflate(R.layout.to_gdt_native_ad_video, null);
                final MediaView mediaView = adView.findViewById(R.id.video_lay);

                // The main image is shown first as a placeholder in the video layout until the
                // video has been cached.
                final ImageView imageView4 = adView.findViewById(R.id.img_iv);
                imageView4.setAdjustViewBounds(true);
                new ImageLoader().displayImageWithCallback(imageView4, gdtAd.getImgUrl(), new ImageLoader.LoadCallback() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });

                // Binding waits for the cache callback, so nothing plays until the preload
                // finishes; if caching fails, only a log is written and the placeholder stays
                // visible.
                gdtAd.preloadVideo(new VideoPreloadListener() {
                    @Override
                    public void onVideoCached() {
                        // The fade and the bind are queued through View.post, so they run on the
                        // UI thread that owns mediaView whatever thread delivers onVideoCached.
                        LogUtils.debug(TAG, "onVideoCached");

                        // 绑定视频
                        mediaView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 添加消失动画
                                imageView4.animate().alpha(0).setDuration(300);
                                // The fade only takes the placeholder's alpha to 0 over 300 ms,
                                // and the view keeps its place in the layout. Autoplay starts
                                // muted, and the policy value 1 goes to the SDK unchanged. The
                                // media listener only logs, so playback errors never reach a
                                // caller.
                                gdtAd.bindMediaView(mediaView, new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build(), new NativeADMediaListener() {
                                    @Override
                                    public void onVideoInit() {
                                        LogUtils.debug(TAG, "onVideoInit: ");
                                    }

                                    @Override
                                    public void onVideoLoading() {
                                        LogUtils.debug(TAG, "onVideoLoading: ");
                                    }

                                    @Override
                                    public void onVideoReady() {
                                        LogUtils.debug(TAG, "onVideoReady: ");
                                    }

                                    @Override
                                    public void onVideoLoaded(int i) {
                                        LogUtils.debug(TAG, "onVideoLoaded: ");
                                    }

                                    @Override
                                    public void onVideoStart() {
                                        LogUtils.debug(TAG, "onVideoStart: ");
                                    }

                                    @Override
                                    public void onVideoPause() {
                                        LogUtils.debug(TAG, "onVideoPause: ");
                                    }

                                    @Override
                                    public void onVideoResume() {
                                        LogUtils.debug(TAG, "onVideoResume: ");
                                    }

                                    @Override
                                    public void onVideoCompleted() {
                                        LogUtils.debug(TAG, "onVideoCompleted: ");
                                    }

                                    @Override
                                    public void onVideoError(AdError adError) {
                                        LogUtils.debug(TAG, "onVideoError: ");
                                    }

                                    @Override
                                    public void onVideoStop() {

                                    }

                                    @Override
                                    public void onVideoClicked() {

                                    }

                                });
                            }
                        });
                    }

                    @Override
                    public void onVideoCacheFailed(int errorCode, String errorMsg) {
                        LogUtils.debug(TAG, "onVideoCacheFailed", errorCode, errorMsg);
                    }
                });
                break;
        }
        // The view is returned before any image load or video cache completes; those fill it in
        // later.
        return adView;
    }

    @Override
    public String getAdChoiceIconUrl() {
        return null;
    }
}
