/*
 * Fills the yes/no native ad layout from a NativeAdInfo. bindView looks up the layout's views and
 * writes the title, description, source label, logo and ad-choice icon. It then puts either the
 * view the ad creates, or a cover image, into the content area. A RuleConfig from ConfigManager
 * can then replace the install button text and show a no button whose tap is forwarded to the
 * dislike button. The getters and getClickViews read fields that only bindView assigns, so before
 * bindView runs they return null or a list holding nulls.
 */
package com.to.adsdk.nativerender.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.nativead.info.NativeAdInfo;
import com.to.base.common.LogUtils;
import com.to.base.common.ImageLoader;
import com.to.tosdk.R;
import new_.double_.if_.double_.ConfigManager;
import new_.double_.if_.double_.RuleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 带是/否按钮的样式模板
 */
public class NativeRenderStyle2YesNo extends BaseNativeRender {

    private static final String TAG = "ToNativeRenderStyle2ForYesNo";

    /**
     * Set in bindView. Its text starts as the ad's call to action and may then be replaced by
     * ruleConfig.appId.
     */
    private TextView installButton; //安装按钮 已经默认添加点击事件
    /**
     * Shown only when ruleConfig.url is non-empty. A click on it is forwarded to dislikeButton.
     */
    private TextView noButton; //否按钮 点击时触发关闭按钮
    private View dislikeButton;//关闭按钮
    private ViewGroup contentImageArea; //点击区域

    /**
     * millis is handed unchanged to the base class.
     */
    public NativeRenderStyle2YesNo(int millis) {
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
        return R.layout.to_layout_native_ad_2_yes_no;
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
        // Each lookup relies on these ids existing in the layout returned by getLayoutRes. A
        // missing id yields null, and the setText or addView call on it below would throw.
        installButton = view.findViewById(R.id.native_ad_install_btn);
        contentImageArea = view.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = view.findViewById(R.id.btn_dislike);
        noButton = view.findViewById(R.id.btn_no);
        TextView title = view.findViewById(R.id.native_ad_title);
        TextView adDescription = view.findViewById(R.id.native_ad_desc);
        TextView adChoiceText = view.findViewById(R.id.native_ad_from);
        ViewGroup adChoiceImage = view.findViewById(R.id.native_ad_image);
        ImageView adLogo = view.findViewById(R.id.native_ad_logo);

        title.setText(ad.getTitle());
        adDescription.setText(ad.getDescription());

        // TextUtils.isEmpty treats null and "" the same, so the source label is hidden in both
        // cases.
        if (!TextUtils.isEmpty(ad.getAdFrom())) {
            adChoiceText.setText(ad.getAdFrom() != null ? ad.getAdFrom() : "");
        } else {
            adChoiceText.setVisibility(View.GONE);
        }

        adLogo.setImageBitmap(ad.getAdLogo());


        // If the ad supplies its own icon view, it fills the ad-choice container. Otherwise a new
        // ImageView is added there and loaded from the ad-choice icon URL, or from getIconUrl when
        // that URL is empty.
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


        // getWidth returns 0 while the content area has not been laid out yet, so createView can
        // receive 0 as the width.
        View video = ad.createView(context, contentImageArea, contentImageArea.getWidth());

        // The created view goes into video_lay inside a freshly inflated video layout. Inflating
        // with a null root discards that layout's own root params, so the params given to addView
        // decide its size: full width, with height taken from the content.
        if (video != null) { // has video ad


            View videoLayout = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoViewParent = videoLayout.findViewById(R.id.video_lay);
            videoViewParent.addView(video);
            contentImageArea.addView(videoLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // With no created view, the cover is loaded from getImageUrl. adjustViewBounds with
            // full width and wrap-content height keeps the image's ratio: for example, a 1200x600
            // image in a 360 px wide area ends up 180 px tall.
            ImageView coverImageView = new ImageView(context);
            new ImageLoader().displayImage(coverImageView, ad.getImageUrl());
            coverImageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            coverImageView.setLayoutParams(lp);
            contentImageArea.addView(coverImageView, lp);
        }

        installButton.setText(ad.getCallToAction());

        // This runs after the call-to-action text is set, so a non-empty appId wins. When the
        // config is null, the no button keeps the visibility it has in the layout.
        RuleConfig ruleConfig = ConfigManager.getNativeAdConfig();

        if (ruleConfig != null) {

            if (!TextUtils.isEmpty(ruleConfig.appId)) {
                installButton.setText(ruleConfig.appId);
            }

            if (!TextUtils.isEmpty(ruleConfig.url)) {
                noButton.setVisibility(View.VISIBLE);
                noButton.setText(ruleConfig.url);
                // The no button calls performClick on the dislike button, so it runs whatever
                // listener that button has. If btn_dislike was not found, nothing is forwarded and
                // the click is only tracked.
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (dislikeButton != null) {
                            dislikeButton.performClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                noButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Returns only the install button and the content area. The no and dislike buttons are not in
     * the list.
     */
    @Override
    public List<View> getClickViews() {
        List<View> list = new ArrayList<>();
        list.add(installButton);
        list.add(contentImageArea);
        return list;
    }

    /**
     * This style answers false to the base class's requiresPolicy hook.
     */
    @Override
    protected boolean requiresPolicy() {
        return false;
    }
}
