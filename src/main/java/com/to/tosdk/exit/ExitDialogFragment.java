/*
 * Shows the exit confirmation dialog with a native ad inside it, and passes the user's choice to
 * the listener that ExitDialogManager holds in a static field. The scene id reaches the dialog
 * through the fragment arguments. onViewCreated sends an analytics event, binds the views, then
 * starts the ad load. The loaded ad renders into adContainer. Pause, resume and destroy are passed
 * on to the ad wrapper once it exists.
 */
package com.to.tosdk.exit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import app.ad.breaker.NativeAdListener;
import app.ad.breaker.NativeAdWrapper;
import new_.double_.umeng.UmengEvent;
import new_.double_.base.ActivityStack;
import sdk.core.base.dialog.BaseDialogFragment;

public class ExitDialogFragment extends BaseDialogFragment {

    /**
     * Argument key written by showExitDialog and read back in onViewCreated.
     */
    private static final String AD_SCENE_ID_KEY = "AD_SCENE_ID";
    private ViewGroup adContainer;
    /**
     * Set only when an ad loads while the host activity is alive; it stays null otherwise, and the
     * lifecycle forwarding then skips it.
     */
    private NativeAdWrapper adView;
    /**
     * Kept after loadAd so the cancel path can preload with the same request.
     */
    private AdRequest adRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_exit;
    }

    @Override
    protected int getWidth() {
        // Same width as the ad size requested in loadAd, so the dialog and the ad request agree.
        return ScreenUtils.screenWidth - ScreenUtils.dp2px(48.0F);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;//与内容相关的
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isKeyListenerEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sent on every view creation, before the ad request starts.
        UmengEvent.create("show_quit_popup").send();
        String sceneId = getArguments().getString(AD_SCENE_ID_KEY);
        // Views are bound before the load so that adContainer is set when onRendered runs; a null
        // container would drop the rendered ad.
        bindViews(view);
        loadAd(sceneId);
    }

    private void loadAd(String sceneId) {
        // Height 0 and render style 7 are passed as given; the width equals the dialog width from
        // getWidth.
        adRequest = new AdRequest.AdRequestBuilder()
                .setPlatform(sceneId)
                .setAdUnitId("退出应用弹窗")
                .setSize(ScreenUtils.screenWidth - ScreenUtils.dp2px(48.0F), 0)
                .setRenderStyle(7)
                .build();
        showAd(adRequest);
    }

    /**
     * The scene id goes in the arguments, which survive fragment recreation.
     * ExitDialogManager.show sets the listener and then calls this.
     */
    public static void showExitDialog(FragmentManager fragmentManager, String sceneId) {
        ExitDialogFragment exitDialogFragment = new ExitDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AD_SCENE_ID_KEY, sceneId);
        exitDialogFragment.setArguments(bundle);
        exitDialogFragment.show(fragmentManager);
    }

    private void bindViews(View view) {
        adContainer = view.findViewById(R.id.ad_lay);
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEvent.create("click_quit_popup_confirm_exit").send();
                // The listener is read at click time and cleared after one call, so it fires at
                // most once per show; dismiss runs even when it is null.
                ExitDialogListener listener = ExitDialogManager.listener;
                if (listener != null) {
                    listener.onConfirm();
                    ExitDialogManager.listener = null;
                }
                dismiss();
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEvent.create("click_quit_popup_continue_browsing").send();
                ExitDialogListener listener = ExitDialogManager.listener;
                if (listener != null) {
                    listener.onCancel();
                    ExitDialogManager.listener = null;
                }

                // Only the cancel path preloads an ad for the same request; confirm just
                // dismisses.
                reportAdClose();
                dismiss();
            }
        });
    }

    /**
     * Preloads with the application context and the request built in loadAd, not the dialog's
     * activity.
     */
    private void reportAdClose() {
        AdManager.getInstance().preloadNativeAd(
                ActivityStack.getApplication(), adRequest);
    }

    private void showAd(AdRequest adRequest) {
        AdManager.getInstance().loadNativeAd(getActivity(), adRequest, new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAdWrapper adWrapper, AdTraceInfo adTraceInfo, boolean isCache) {
                // A result that arrives after the fragment detached or while the activity is
                // finishing is ignored, so adView stays null.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    adView = adWrapper;
                    adWrapper.show(getActivity());
                }
            }

            @Override
            public void onRendered(View view) {
                // Old views are cleared so the container holds a single ad view, matching the
                // parent's width and wrapping its height.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked(View view) {
            }

            @Override
            public void onAdError(AdError2 adError) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reaches only an ad that passed the activity check in onAdLoaded.
        if (adView != null) {
            adView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }
}
