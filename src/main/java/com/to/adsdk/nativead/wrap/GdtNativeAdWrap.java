/*
 * Wraps a NativeUnifiedADData self-rendered ad in render style "8". bindView inflates the style
 * layout once, fills it with a GdtNativeAdInfo, puts it in a NativeAdContainer and then calls
 * bindAd. bindAd registers the click views with the SDK, listens for exposure, click, error and
 * status events, and wires the dislike button. updateButtonText keeps the install button's label
 * in step with the ad's app status; it runs once at binding and again on every status change.
 */
package com.to.adsdk.nativead.wrap;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.nativead.info.GdtNativeAdInfo;
import com.to.adsdk.nativerender.style.BaseNativeRender;
import com.to.adsdk.nativerender.style.NativeRender;
import com.to.adsdk.nativerender.style.NativeRenderStyle2YesNo;
import com.to.adsdk.nativerender.style.RenderStyleFactory;

import java.util.List;

import app.ad.core.AdTraceInfo;

public class GdtNativeAdWrap extends NativeAdWrap {

    public static final String TAG = "GDTNativeAdWrap";
    private NativeUnifiedADData unifiedAd;
    /**
     * Created once by the first successful bindView; it is the view passed to the SDK and to
     * onAdRendered.
     */
    private NativeAdContainer adContainer;
    private NativeAdCallback listener;
    private BaseNativeRender viewBinder;

    public GdtNativeAdWrap(AdConfigChain info, NativeUnifiedADData data) {
        super(info);
        unifiedAd = data;
    }

    /**
     * Does nothing until both the ad and the render exist, so calls made before bindView are
     * ignored.
     */
    public void updateButtonText() {
        if (unifiedAd == null) {
            return;
        }
        NativeRender render = viewBinder;
        if (render == null) {
            return;
        }
        TextView tvButton = render.getInstallButton();
        // Non-app ads always show the browse label, whatever their status.
        if (!unifiedAd.isAppAd()) {
            tvButton.setText("浏览");
            return;
        }
        int appStatus = unifiedAd.getAppStatus();
        // Each of the six listed statuses maps to one label; any other status falls back to the
        // browse label.
        switch (appStatus) {
            case 0:
                tvButton.setText("下载");
                break;
            case 4:
                // The label is the progress number plus a percent sign, e.g. progress 37 shows
                // "37%".
                tvButton.setText(unifiedAd.getProgress() + "%");
                break;
            case 8:
                tvButton.setText("安装");
                break;
            case 16:
                tvButton.setText("下载失败，重新下载");
                break;
            case 1:
                tvButton.setText("启动");
                break;
            case 2:
                tvButton.setText("更新");
                break;
            default:
                tvButton.setText("浏览");
                break;
        }
    }

    @Override
    public void onResume() {
        if (unifiedAd != null) {
            // Only resume is forwarded to the SDK; onPause does nothing.
            unifiedAd.resume();
        }
    }

    @Override
    public void onPause() {
    }

    public AdTraceInfo createAdItem() {
        return GdtAdLoader.getInstance().buildError(getPosId(), getAdUnitId(), getRequestId());
    }

    @Override
    public void destroy() {
        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
    }

    private void bindAd(Context context) {
        List<View> clickViews = viewBinder.getClickViews();
        // bindView has already placed the inflated layout inside adContainer, so the SDK binds to
        // that container with the render's click views.
        unifiedAd.bindAdToView(context, adContainer, null, clickViews);
        unifiedAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "广告曝光");
                reportEvent("9000000041");
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "广告被点击");
                reportEvent("9000000042");
            }

            @Override
            public void onADError(AdError error) {
                // Errors only log code and message; no event is reported and the callback is not
                // told.
                Log.d(TAG, "错误回调 error code :"
                        + error.getErrorCode() + "  error msg: "
                        + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "广告状态变化");
                // Status changes refresh the button, so download progress and later states show
                // without binding again.
                updateButtonText();
            }
        });
        // Called once now so the label is correct before the first status change arrives.
        updateButtonText();
        // Visibility is updated before the dislike button is read, since only a visible button
        // gets a listener.
        viewBinder.updateVisibility();
        View ivDislike = viewBinder.getDislikeButton();
        if (ivDislike != null && ivDislike.getVisibility() == View.VISIBLE) {
            ivDislike.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                    reportEvent("9000000043");
                    if (listener != null) {
                        listener.onAdRemoved();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public void bindView(Context act, NativeAdCallback listener) {
        // Without ad data nothing is bound and the listener is not kept.
        if (unifiedAd == null) {
            return;
        }
        this.listener = listener;
        // The style key is fixed at "8", and the tracked flag is raised as soon as that style is
        // chosen.
        viewBinder = RenderStyleFactory.createRender(adInfo, "8");
        if (viewBinder instanceof NativeRenderStyle2YesNo) {
            setTracked(true);
        }
        // A call made after the container exists does nothing and sends no second onAdRendered.
        if (adContainer == null && viewBinder != null) {
            View childView = LayoutInflater.from(act).inflate(viewBinder.getLayoutRes(), null);
            viewBinder.bindView(act, childView, new GdtNativeAdInfo(adInfo, unifiedAd));
            adContainer = new NativeAdContainer(act);
            adContainer.addView(childView);
            bindAd(act);
            // listener is used here without a null check, so the first bindView needs a callback.
            this.listener.onAdRendered(adContainer, position);
        }
    }

    private void reportEvent(String appKey) {
        GdtAdLoader.getInstance().reportLoadEvent(appKey, "11", adInfo);
    }

    private void reportError(AdError adError) {
        GdtAdLoader.getInstance().reportError("11", adInfo, adError);
    }

    private void reportDownload(long timeout) {
        GdtAdLoader.getInstance().reportLoadCost("11", adInfo, timeout);
    }
}
