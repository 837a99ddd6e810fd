/*
 * Runs the notification cleaning screen in three stacked frames: a listing page, a clean page and
 * a result page. initData shows the clean page when notification listener access is granted, and
 * the listing page otherwise. It then posts a sticky native result ad scene and starts loading an
 * interstitial. showCleanResultPage shows that interstitial when there was something to clean and
 * the ad loaded, with the result page coming from the ad callback; otherwise the result page shows
 * at once. After the result page has shown, finishing also opens NFActivity.
 */
package com.lanlevio.cleaner.v.a;

import android.app.NotificationManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.dataflow.AdSceneConfig;
import com.lanlevio.cleaner.function.dataflow.LabelHolder;
import com.lanlevio.cleaner.function.ad.AdEventListener2;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.notification.NotificationCleanFragment;
import com.lanlevio.cleaner.v.fragment.notification.NotificationFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.Logger;
import com.lib.common.utils.ScreenUtils;

import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import app.ad.listener.InterstitialAdLoader;
import new_.double_.action.ActionManager;

import org.greenrobot.eventbus.EventBus;

public class NotificationManageActivity extends BaseActivity {

    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.fl_show)
    FrameLayout mFlShow;
    @BindView(R.id.fl_clean)
    FrameLayout mFlClean;
    @BindView(R.id.fl_result)
    FrameLayout mFlResult;

    /**
     * Set by the ad callback when a loader is delivered; stays null if none arrives.
     */
    private InterstitialAdLoader adPresenter;
    /**
     * Set only by showCleanFragment when the service counts more than zero notifications; nothing
     * here clears it.
     */
    private boolean hasPendingClean;
    /**
     * Set by showCleanResult; finish reads it to decide whether to open NFActivity.
     */
    private boolean cleanResultShown;

    /**
     * Posted sticky so MainActivity's sticky subscriber preloads the result-back native ad even if
     * it registers later.
     */
    private void postNativeResultAd() {
        EventBus.getDefault().postSticky(new AdSceneConfig(AdScene.NATIVE_RESULT_BACK));
    }

    /**
     * Hides the listing and clean frames and adds the result fragment with the internal native
     * scene and 5 as its last argument; commitAllowingStateLoss lets the commit run even after
     * state was saved.
     */
    private void showCleanResult() {
        cleanResultShown = true;

        EventBuilder.create("show_notice_clean_result").send();
        mFlClean.setVisibility(View.INVISIBLE);
        mFlShow.setVisibility(View.INVISIBLE);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_result, CommonCleanResultFragment.newInstance(
                        Html.fromHtml(getString(R.string.notification_clear_result_title)),
                        getString(R.string.notification_clear_result_subtitle),
                        AdScene.NATIVE_INTERNAL,
                        5
                ))
                .commitAllowingStateLoss();

        // When MainActivity is registered, its onFunctionResult receives this label and opens the
        // guide or permission dialog.
        EventBus.getDefault().postSticky(new LabelHolder("key_entry_main_other"));

        Logger.log("FuncGuideDialog", "功能完成", "key_entry_main_other");
    }

    private void loadInteractionAd() {
        AdScene scene = AdScene.INTERACTION_VIDEO_INTERNAL;
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setAdUnitId(scene.getAdSceneDesc())
                .setPlatform(scene.getAdSceneId())
                .build();
        // The loader is kept on load. The result page is shown from onAdShow, which runs when the
        // ad closes. A failed load leaves adPresenter null, which sends showCleanResultPage down the
        // direct path.
        AdManager.getInstance().loadInterstitialAd(this, request, new AdEventListener2() {
            @Override
            public void onAdEvent(InterstitialAdLoader loader, AdTraceInfo traceInfo, boolean isCache) {
                adPresenter = loader;
            }

            @Override
            public void onAdLoaded(AdError2 error, AdTraceInfo traceInfo) {

            }

            @Override
            public void onAdShow(AdTraceInfo traceInfo) {
                super.onAdShow(traceInfo);
                showCleanResult();
            }

            @Override
            public void onClick(AdTraceInfo traceInfo) {
                ActionManager.getInstance().reportPurchase();
            }
        });
    }

    @Override
    public void finish() {
        // Opens NFActivity only if the result page has been shown.
        if (cleanResultShown) {
            NFActivity.start(this);
        }
        super.finish();
    }

    public void showCleanResultPage() {
        // Both conditions are required; with nothing to clean or no loaded ad, the result page is
        // shown directly.
        if (hasPendingClean && adPresenter != null) {
            adPresenter.show(this);
        } else {
            showCleanResult();
        }
    }

    public void showNotificationFragment() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_show, new NotificationFragment())
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .commitAllowingStateLoss();

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public void showCleanFragment() {
        // notificationCount is a static field of the service; zero or less leaves hasPendingClean
        // false, so no interstitial comes before the result.
        if (OptNotificationService.notificationCount > 0) {
            hasPendingClean = true;
        }
        mFlShow.setVisibility(View.INVISIBLE);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_clean, new NotificationCleanFragment())
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_manage;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        ScreenUtils.setStatusBarPadding(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View leftRes) {
                NotificationManageActivity.this.finish();
            }
        });

        // Picks the first page by listener access: granted access goes straight to cleaning.
        if (OptNotificationService.isNotificationListenerEnabled(this)) {
            showCleanFragment();
        } else {
            showNotificationFragment();
        }
        // Ad work starts only after the first page has been added.
        postNativeResultAd();
        loadInteractionAd();
    }
}
