/*
 * A plain Dialog shown after an ad reward. It displays the extra amount earned, the balance from
 * UserInfoManager.getRatio, how much more is needed to reach 100, a carousel of tips and a native
 * ad loaded into a container. plusAmount and active must be set before the dialog is shown,
 * because onCreate reads them; the static show does this. active chooses between two event ids
 * both for the show event and for the button event. onDetachedFromWindow sets a flag so that an ad
 * loading late is destroyed, and it releases the loaded ad and the pulse animation.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.AnimUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.tosdk.R;
import com.to.withdraw.widget.CarouselView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import app.ad.breaker.NativeAdListener;
import app.ad.breaker.NativeAdWrapper;
import new_.double_.if_.double_.ConfigManager;
import sdk.core.base.dialog.BaseDialog;
import app.user.UserInfoManager;
import app.ui.widgets.CarouselAdapter;

/**
 * 广告后奖励结果弹窗
 */
public class RewardResultDialog extends BaseDialog implements View.OnClickListener {

    private View earnMoreButton;

    private ViewGroup adContainer;

    /**
     * Displayed with two decimals, so 0.3 appears as "0.30".
     */
    private float plusAmount;

    /**
     * true reports "1000000027" on show and "1000000029" on the button; false reports "1000000028"
     * and "1000000030".
     */
    private boolean active;

    public RewardResultDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_reward_result;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * The setters run before show because onCreate, which reads both values, runs when the dialog
     * is first shown.
     */
    public static void show(Activity activity, float plusAmount, boolean active) {
        RewardResultDialog dialog = new RewardResultDialog(activity);
        dialog.setPlusAmount(plusAmount);
        dialog.setActive(active);
        dialog.show();
    }

    public void setPlusAmount(float plusAmount) {
        this.plusAmount = plusAmount;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The button and close_iv both dismiss. iv_bg has this listener but no branch here, so
        // taps on it are only tracked.
        if (id == R.id.btn_earn_more) {
            String eventId;
            if (active) {
                eventId = "1000000029";
            } else {
                eventId = "1000000030";
            }
            EventParams eventParams = new EventParams.Builder()
                    .setEventId(eventId)
                    .build();
            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);

            dismiss();
        } else if (id == R.id.close_iv) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //再领xx
        TextView plusText = findViewById(R.id.tv_increase_cash);

        plusText.setText(getContext().getString(R.string.to_wd_plus_x_rmb,
                String.format(Locale.US, "%.2f", plusAmount)));
        //余额
        TextView balanceText = findViewById(R.id.tv_balance);

        balanceText.setText(getContext().getString(R.string.to_wd_balance,
                String.format(Locale.US, "%.2f", UserInfoManager.getInstance().getRatio())));
        // 还需要xx才能提现
        TextView needMoreText = findViewById(R.id.tv_earn_more_available);
        float ratio = UserInfoManager.getInstance().getRatio();
        // Example: a ratio of 37.5 shows "62.50" still needed. At 100 or above the line becomes
        // INVISIBLE, so its space in the layout is kept.
        if (ratio < 100.0F) {
            needMoreText.setText(getContext().getString(R.string.to_wd_earn_more_available,
                    String.format(Locale.US, "%.2f", 100.0F - ratio)));
        } else {
            needMoreText.setVisibility(View.INVISIBLE);
        }
        //轮播
        CarouselView carouselView = findViewById(R.id.carousel_view);
        List<String> tips;
        // Config text is split on "|", which is escaped because split takes a regular expression.
        // For example, "a|b|c" gives three tips. A missing config or empty text falls back to
        // three resource tips.
        if (ConfigManager.getWithdrawConfig() != null && !TextUtils.isEmpty(ConfigManager.getWithdrawConfig().cashRewardCarouselText)) {
            tips = Arrays.asList(ConfigManager.getWithdrawConfig().cashRewardCarouselText.split("\\|"));
        } else {
            tips = new ArrayList<>();
            tips.add(getContext().getString(R.string.to_wd_tips_1));
            tips.add(getContext().getString(R.string.to_wd_tips_2));
            tips.add(getContext().getString(R.string.to_wd_tips_3));
        }
        carouselView.setAdapter(new CarouselAdapter(tips));
        carouselView.startFlipping();
        //其他点击
        findViewById(R.id.close_iv).setOnClickListener(this);
        earnMoreButton = findViewById(R.id.btn_earn_more);
        earnMoreButton.setOnClickListener(this);
        // The pulse keeps running until onDetachedFromWindow clears it.
        AnimUtils.startPulse(earnMoreButton);
        findViewById(R.id.iv_bg).setOnClickListener(this);
        //广告
        adContainer = findViewById(R.id.fl_ad_container);
        loadAd();
        //上报事件
        String eventId;
        if (active) {
            eventId = "1000000027";
        } else {
            eventId = "1000000028";
        }
        EventParams eventParams = new EventParams.Builder()
                .setEventId(eventId)
                .build();
        RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);
    }

    /**
     * Null until onAdLoaded runs. Holding the ad here lets onDetachedFromWindow destroy it.
     */
    private NativeAdWrapper adManager;

    /**
     * Set once on detach and never reset. onAdLoaded reads it to drop ads that arrive after the
     * dialog is gone.
     */
    private boolean detached;

    private void loadAd() {
        String adSource = "YOUR_AD_UNIT_ID";
        String adUnionId = "\u4fe1\u606f\u6d41-\u73b0\u91d1\u7ea2\u5305-\u7ed3\u679c";
        // The same request object is captured by the listener and reused to preload the next ad
        // when this one closes.
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setPlatform(adSource)
                .setAdUnitId(adUnionId)
                .setRenderStyle(4)
                .build();
        AdManager.getInstance().loadNativeAd(getActivity(), request, new NativeAdListener() {

            @Override
            public void onAdLoaded(NativeAdWrapper adManager, AdTraceInfo adTraceInfo, boolean isCache) {
                // When the ad finishes loading after the dialog has left the window, it is
                // destroyed immediately and never shown or stored.
                if (detached) {
                    adManager.onDestroy();
                    return;
                }
                RewardResultDialog.this.adManager = adManager;
                adManager.show(getActivity());
            }

            @Override
            public void onRendered(View expressView) {
                // The rendered ad fills the container's width and wraps its own height.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adContainer.addView(expressView, layoutParams);
            }

            @Override
            public void onAdClicked(View view) {
            }

            @Override
            public void onAdError(AdError2 error) {
            }

            @Override
            public void onAdClosed() {
                // When the ad closes, rl_content drops its bottom margin and its ABOVE rule and is
                // centred vertically, so the content no longer leaves room for the ad.
                View contentView = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                // Passing 0 as the anchor clears the ABOVE rule.
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contentView.setLayoutParams(layoutParams);

                AdManager.getInstance().preloadNativeAd(getActivity(), request);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // Null when onCreate never ran. A load still in flight is covered by the detached flag
        // instead.
        if (earnMoreButton != null) {
            earnMoreButton.clearAnimation();
        }
        if (adManager != null) {
            adManager.onDestroy();
        }
    }
}
