/*
 * Fills the third native ad layout from a NativeAdInfo with the same text, label, logo, icon and
 * media steps as the other styles, but sets no background color from the ad source. It also starts
 * the optional lay_decorate DecorateLayout once media is in place: at once for a view from
 * createView, and only after a successful load for an image. There is no requiresPolicy()
 * override, so the base default of true applies and updateVisibility hides the dislike button when
 * the rule config is missing or not enabled. The getters return views captured by bindView and are
 * null before it runs.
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
import com.to.base.common.ImageLoader;
import com.to.base.common.LogUtils;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class NativeRenderStyle3 extends BaseNativeRender {

    private static final String TAG = "ToNativeRenderStyle3";

    private ViewGroup contentImageArea;
    private TextView installButton;
    private View dislikeButton;

    public NativeRenderStyle3(int styleId) {
        super(styleId);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public View getDislikeButton() {
        return dislikeButton;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.to_layout_native_ad_3;
    }

    @Override
    public void bindView(Context context, View rootView, NativeAdInfo dataBean) {
        // These lookups require a root inflated from getLayoutRes(); the found views are used
        // without null checks.
        installButton = rootView.findViewById(R.id.native_ad_install_btn);
        contentImageArea = rootView.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = rootView.findViewById(R.id.btn_dislike);
        TextView title = rootView.findViewById(R.id.native_ad_title);
        TextView desc = rootView.findViewById(R.id.native_ad_desc);
        TextView from = rootView.findViewById(R.id.native_ad_from);
        ViewGroup iconImg = rootView.findViewById(R.id.native_ad_image);
        ImageView logo = rootView.findViewById(R.id.native_ad_logo);

        title.setText(dataBean.getTitle());
        desc.setText(dataBean.getDescription());
        installButton.setText(dataBean.getCallToAction());
        // A null or empty source label makes the field GONE instead of showing blank text.
        if (!TextUtils.isEmpty(dataBean.getAdFrom())) {
            from.setText(dataBean.getAdFrom() != null ? dataBean.getAdFrom() : "");
        } else {
            from.setVisibility(View.GONE);
        }

        logo.setImageBitmap(dataBean.getAdLogo());

        // The ad's icon view wins; otherwise a new ImageView loads getAdChoiceIconUrl() if
        // non-empty, else getIconUrl(). Children are appended, never cleared.
        View adIconView = dataBean.getAdIconView();
        if (adIconView != null) {
            LogUtils.debug(TAG, "adIconView != null");
            iconImg.addView(adIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView imageView = new ImageView(context);
            iconImg.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(dataBean.getAdChoiceIconUrl())) {
                LogUtils.debug(TAG, "getAdChoiceIconUrl", dataBean.getAdChoiceIconUrl());
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.displayImage(imageView, dataBean.getAdChoiceIconUrl());
            } else {
                LogUtils.debug(TAG, "getIconImageUrl", dataBean.getIconUrl());
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.displayImage(imageView, dataBean.getIconUrl());
            }
        }

        // getWidth() returns 0 before the area is laid out. A non-null view is wrapped in the
        // video_lay container of a separately inflated layout.
        View nativeExpressAdView = dataBean.createView(context, contentImageArea, contentImageArea.getWidth());
        if (nativeExpressAdView != null) {
            // A null parent means the inflated root gets no layout params, so the addView below
            // passes MATCH_PARENT by WRAP_CONTENT.
            View video = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = video.findViewById(R.id.video_lay);
            videoLay.addView(nativeExpressAdView);
            contentImageArea.addView(video, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // lay_decorate may be absent from the layout; when present it starts right after the
            // media view is attached.
            DecorateLayout decorateLayout = rootView.findViewById(R.id.lay_decorate);
            if (decorateLayout != null) {
                decorateLayout.start();
            }
        } else {
            ImageView imageView = new ImageView(context);
            ImageLoader imageLoader = new ImageLoader();
            // Decoration starts only on a successful load; onLoadFailed does nothing, so a failed
            // load leaves it unstarted. The callback looks up lay_decorate from rootView when it
            // fires.
            imageLoader.displayImageWithCallback(imageView, dataBean.getImageUrl(),
                    new ImageLoader.LoadCallback() {
                        @Override
                        public void onLoadSuccess(Bitmap bitmap) {
                            DecorateLayout decorateLayout = rootView.findViewById(R.id.lay_decorate);
                            if (decorateLayout != null) {
                                decorateLayout.start();
                            }
                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
            // adjustViewBounds with WRAP_CONTENT height keeps the aspect ratio: a 600x400 image in
            // a 900px wide area becomes 600px tall.
            imageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            contentImageArea.addView(imageView, layoutParams);
        }
    }

    @Override
    public List<View> getClickViews() {
        // Built fresh on each call with the install button and media area, both null if bindView
        // has not run.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(installButton);
        clickViews.add(contentImageArea);
        return clickViews;
    }

}
