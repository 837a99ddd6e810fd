/*
 * Shows a full-screen retention dialog with a confirm and a cancel choice and a native ad slot
 * beneath the content. onCreate binds the buttons, fills the subtitle from the user's ratio and
 * starts the ad load. The ad callbacks either insert the rendered ad view or re-centre the content
 * when no ad is shown. The detached flag, set in onDetachedFromWindow, makes a late ad load
 * release its wrapper instead of showing it. Detaching also destroys any shown ad and preloads the
 * next one.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;
import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import app.ad.breaker.NativeAdListener;
import app.ad.breaker.NativeAdWrapper;
import sdk.core.base.dialog.BaseDialog;
import app.user.UserInfoManager;

import java.util.Locale;

public class WithdrawStayDialog extends BaseDialog implements View.OnClickListener {

    /**
     * May be null; every callback checks it before use.
     */
    private StayDialogListener listener;
    /**
     * Set only when an ad loads while the dialog is still attached; destroyed on detach.
     */
    private NativeAdWrapper adController;
    private ViewGroup adContainer;
    /**
     * Set once the window is detached, so ad callbacks that arrive after dismissal can discard
     * their result.
     */
    private boolean detached;

    public WithdrawStayDialog(@NonNull Context context, StayDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    private void showAd() {
        final AdRequest request = new AdRequest.AdRequestBuilder()
                .setPlatform("your_ad_position_id")
                .setAdUnitId("信息流-现金红包-挽留")
                .setRenderStyle(3)
                .build();
        AdManager.getInstance().loadNativeAd(getActivity(), request, new NativeAdListener() {
            @Override
            public void onRendered(View view) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The rendered ad fills the container's width and keeps its own height.
                adContainer.addView(view, params);
            }

            @Override
            public void onAdError(AdError2 error) {
                // With no ad, the content is re-centred: the bottom margin is dropped, the ABOVE
                // rule is cleared by passing 0 as its anchor, and CENTER_VERTICAL is added.
                final View contentView = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                lp.bottomMargin = 0;
                lp.addRule(RelativeLayout.ABOVE, 0);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                contentView.setLayoutParams(lp);
            }

            @Override
            public void onAdLoaded(NativeAdWrapper adWrapper, AdTraceInfo tracker, boolean sync) {
                // The load can finish after the dialog is gone; the wrapper is destroyed at once
                // so it is not shown into a dead window.
                if (detached) {
                    adWrapper.onDestroy();
                    return;
                }
                adController = adWrapper;
                adController.show(getActivity());
            }

            @Override
            public void onAdClosed() {
                final View contentView = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                lp.bottomMargin = 0;
                lp.addRule(RelativeLayout.ABOVE, 0);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                contentView.setLayoutParams(lp);
                // After a close, the same request is preloaded so a later dialog has an ad ready.
                AdManager.getInstance().preloadNativeAd(getActivity(), request);
            }

            @Override
            public void onAdClicked(View view) {

            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_reward_stay;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getWidth() {
        return -1;
    }

    @Override
    protected int getHeight() {
        return -1;
    }

    @Override
    protected float getDimAmount() {
        return 0.8f;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        // A tap on the backdrop dismisses without calling the listener, so neither onCancel nor
        // onConfirm fires.
        if (R.id.rl_root == i) {
            dismiss();
        } else if (R.id.btn_no == i) {
            // The dialog is dismissed before the listener runs, so the callback cannot act on a
            // still-visible dialog.
            dismiss();
            if (listener != null) listener.onCancel();
        } else if (R.id.btn_yes == i) {
            dismiss();
            if (listener != null) listener.onConfirm();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adContainer = findViewById(R.id.fl_ad_container);
        findViewById(R.id.rl_root).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
        findViewById(R.id.btn_yes).setOnClickListener(this);
        TextView tvSubtitle = findViewById(R.id.tv_subtitle);
        float ratio = UserInfoManager.getInstance().getRatio();
        // Only a ratio under 100 changes the subtitle. For example, a ratio of 87.5 gives 100 -
        // 87.5 = 12.5, formatted as "12.50". Locale.US keeps the decimal point a dot.
        if (ratio < 100) {
            float complete = 100 - ratio;
            tvSubtitle.setText(Html.fromHtml(getContext().getString(R.string.to_wd_save_subtitle, String.format(Locale.US, "%.2f", complete))));
        }
        // Ad loading starts only after the views exist, because the callbacks look up rl_content
        // and adContainer.
        showAd();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if (adController != null) {
            adController.onDestroy();
        }
        // The preload request repeats the platform and unit id but sets no render style, unlike
        // the request in showAd.
        final AdRequest request = new AdRequest.AdRequestBuilder()
                .setPlatform("your_ad_position_id")
                .setAdUnitId("信息流-现金红包-挽留")
                .build();
        AdManager.getInstance().preloadNativeAd(getActivity(), request);
    }

    public static void show(Activity activity, StayDialogListener listener) {
        WithdrawStayDialog dialog = new WithdrawStayDialog(activity, listener);
        dialog.show();
    }

    public interface StayDialogListener {
        void onConfirm();

        void onCancel();
    }
}
