/*
 * Fills the style-4 native ad layout from a NativeAdInfo, with the same title, description,
 * source, logo, ad-choice icon and content steps as the other styles. It also starts the layout's
 * DecorateLayout once the content is ready. That happens right after a created view is added, or
 * only after the cover image has loaded successfully. The getters and getClickViews read fields
 * assigned only in bindView, so before bindView runs they return null or a list holding nulls.
 */
package com.to.adsdk.nativerender.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.withdraw.widget.DecorateLayout;
import com.to.adsdk.nativead.info.NativeAdInfo;
import com.to.base.common.LogUtils;
import com.to.base.common.ImageLoader;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 样式4模板
 */
public class NativeRenderStyle4 extends BaseNativeRender {

    private static final String TAG = "ToNativeRenderStyle4";

    /**
     * Assigned in bindView. Its text is the ad's call to action, and nothing later in bindView
     * changes it.
     */
    private TextView installButton; //安装按钮 已经默认添加点击事件
    private View dislikeButton;//关闭按钮
    private ViewGroup contentImageArea; //点击区域

    /**
     * millis is passed straight to the base class.
     */
    public NativeRenderStyle4(int millis) {
        super(millis);
    }

    /**
     * 安装按钮
     */
    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    /**
     * 关闭按钮
     */
    @Override
    public View getDislikeButton() {
        return dislikeButton;
    }

    /**
     * @return 布局资源 ID
     */
    @Override
    public int getLayoutRes() {
        return R.layout.to_layout_native_ad_4;
    }

    /**
     * 初始化布局
     *
     * @param context 上下文环境
     * @param view    布局 View
     * @param ad      广告信息
     */
    @Override
    public void bindView(final Context context, final View view, NativeAdInfo ad) {
        // These ids must exist in to_layout_native_ad_4. A missing one leaves null, and the first
        // call on it would throw.
        installButton = view.findViewById(R.id.native_ad_install_btn);
        contentImageArea = view.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = view.findViewById(R.id.btn_dislike);
        TextView title = view.findViewById(R.id.native_ad_title);
        TextView adDescription = view.findViewById(R.id.native_ad_desc);
        TextView adChoiceText = view.findViewById(R.id.native_ad_from);
        ViewGroup adChoiceImage = view.findViewById(R.id.native_ad_image);
        ImageView adLogo = view.findViewById(R.id.native_ad_logo);

        title.setText(ad.getTitle());
        adDescription.setText(ad.getDescription());
        installButton.setText(ad.getCallToAction());


        // Hidden whenever getAdFrom is null or empty, because TextUtils.isEmpty covers both cases.
        if (!TextUtils.isEmpty(ad.getAdFrom())) {
            adChoiceText.setText(ad.getAdFrom() != null ? ad.getAdFrom() : "");
        } else {
            adChoiceText.setVisibility(View.GONE);
        }

        adLogo.setImageBitmap(ad.getAdLogo());


        // An ad-supplied icon view takes the whole ad-choice container. Otherwise an ImageView
        // there loads getAdChoiceIconUrl, falling back to getIconUrl when that is empty.
        View adIconView = ad.getAdIconView();
        if (adIconView != null) {
            LogUtils.debug(TAG, "adIconView != null");
            adChoiceImage.addView(adIconView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView adChoice = new ImageView(context);
            adChoiceImage.addView(adChoice, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(ad.getAdChoiceIconUrl())) {
                LogUtils.debug(TAG, "getAdChoiceIconUrl", ad.getAdChoiceIconUrl());
                new ImageLoader().displayImage(adChoice, ad.getAdChoiceIconUrl());
            } else {
                LogUtils.debug(TAG, "getIconImageUrl", ad.getIconUrl());
                new ImageLoader().displayImage(adChoice, ad.getIconUrl());
            }
        }


        // The width is 0 if the content area has not been measured yet.
        View video = ad.createView(context, contentImageArea, contentImageArea.getWidth());

        // The created view is placed in video_lay of an inflated video layout. Because the inflate
        // root is null, the addView params alone set its size.
        if (video != null) { // has video ad


            View videoLayout = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoViewParent = videoLayout.findViewById(R.id.video_lay);
            videoViewParent.addView(video);
            contentImageArea.addView(videoLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // lay_decorate is optional in this layout. start is called only if the view is found.
            DecorateLayout decorateLayout = view.findViewById(R.id.lay_decorate);

            if (decorateLayout != null) {
                decorateLayout.start();
            }


        } else {
            ImageView coverImageView = new ImageView(context);
            // view is final so this callback can look up lay_decorate later. onLoadFailed does
            // nothing, so the decorate layout is never started when the image fails to load.
            new ImageLoader().displayImageWithCallback(coverImageView, ad.getImageUrl(), new ImageLoader.LoadCallback() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    DecorateLayout decorateLayout = view.findViewById(R.id.lay_decorate);
                    if (decorateLayout != null) {
                        decorateLayout.start();
                    }
                }

                @Override
                public void onLoadFailed() {

                }
            });
            // Full width with wrap-content height and adjusted bounds keeps the image ratio: a
            // 1000x500 image in a 400 px wide area becomes 200 px tall.
            coverImageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            coverImageView.setLayoutParams(lp);
            contentImageArea.addView(coverImageView, lp);
        }

    }

    /**
     * The same two views are returned for both the video and the image case. The dislike button is
     * not included.
     */
    @Override
    public List<View> getClickViews() {
        List<View> list = new ArrayList<>();
        list.add(installButton);
        list.add(contentImageArea);
        return list;
    }

}
