/*
 * Shows a full-screen red-packet claim dialog and, when WithdrawGate.canWithdraw() is true at
 * creation, puts a rewarded video in front of the claim request. The receive button runs
 * receiveReward, which it can reach directly, through the stay dialog's confirm, or through the
 * login broadcast. receiveReward either requests the award at once or shows the loaded ad, and the
 * ad's playback start or reward then calls requestReward, which is guarded so only one request is
 * sent. Ad callbacks and the award result are forwarded to the shared
 * WithdrawManager.rewardCallback. releaseCallback clears that callback once the network result
 * and, in the ad path, onShow have both arrived. The root tap, the back key and the stay dialog's
 * cancel report onCancel and also clear that callback.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.PrefsHelper;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.common.AnimUtils;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.tosdk.R;
import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import app.ad.core.reward.RewardedAdAdapter;
import app.ad.core.reward.RewardedVideoLoader;
import new_.double_.base.ActivityStack;
import new_.double_.if_.double_.ConfigManager;
import sdk.core.base.dialog.BaseDialog;
import app.user.UserInfoManager;
import sdk.core.withdraw.WithdrawManager;
import app.withdraw.ui2.LoginActivity;
import app.withdraw2.WithdrawGate;

/**
 * 红包领取弹窗
 * 检查红包间隔
 * 不展示广告时，立即领取红包
 * 展示广告时，广告加载完成后播放
 */

public class RewardReceiveDialog extends BaseDialog implements View.OnClickListener, WithdrawStayDialog.StayDialogListener {

    /**
     * 奖励
     */
    private float amount;
    /**
     * Upper reward figure, formatted into the tv_max_reward text and never sent to the server.
     */
    private int maxReward;
    /**
     * Set from WithdrawGate.canWithdraw() in onCreate; true selects the ad path, while false
     * claims directly and shows errors as toasts at once.
     */
    private boolean adReady;
    /**
     * adRequested becomes true once onEvent hands over a loader; receiveRequested marks that the
     * ad has been shown once, so later taps don't show it again.
     */
    private boolean adRequested, receiveRequested;
    /**
     * Set before the award call so that whichever of onPlayStart and onReward comes second returns
     * early; nothing resets it, so each dialog sends at most one award request.
     */
    private boolean requestInFlight;
    /**
     * resultReceived marks that the award response arrived, whether success or failure; taskDone
     * marks that onShow fired; in the ad path releaseCallback needs both.
     */
    private boolean resultReceived, taskDone;
    /**
     * Set when requestReward finds no network; onShow then keeps the dialog open with a network
     * toast, and tryReceiveAfterLoad retries on the next tap.
     */
    private boolean waitingForNetwork;
    private boolean dismissOnFail;
    /**
     * Award failure text kept while the ad path is active, so onShow toasts it later instead of
     * right away.
     */
    private String errorMessage;
    /**
     * Listens for the local "action_wx_login" broadcast to resume the claim; registered in
     * onCreate and unregistered in onDetachedFromWindow.
     */
    private BroadcastReceiver loginReceiver;
    private int rewardType = -1;
    private View receiveButton;
    /**
     * Loader handed over by onEvent; tryReceiveAfterLoad calls show on it.
     */
    private RewardedVideoLoader adHandle;


    public RewardReceiveDialog(@NonNull Context context, float amount, int maxReward, int rewardType) {
        super(context);
        this.amount = amount;
        this.maxReward = maxReward;
        this.rewardType = rewardType;
    }

    /**
     * Loads a rewarded video; every callback is forwarded to WithdrawManager.rewardCallback when
     * it is set, and some callbacks also drive the claim.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setAdUnitId("your_reward_placement_id")
                .setScene("红包激励").build();
        // The adapter captures adRequest so that onShow can preload the same placement for the
        // next dialog.
        AdManager.getInstance().loadRewardVideoAd(getActivity(), adRequest, new RewardedAdAdapter() {

            @Override
            public void onReward(AdTraceInfo adTraceInfo) {
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onReward(adTraceInfo);
                }
                //获取红包
                requestReward();
            }

            @Override
            public void onPlayClicked(AdTraceInfo adTraceInfo) {
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onPlayClicked(adTraceInfo);
                }

            }

            // Requesting here as well as in onReward means the award doesn't wait for the video to
            // end; requestInFlight turns the later of the two calls into a no-op.
            @Override
            public void onPlayStart(AdTraceInfo adTraceInfo) {
                //视频开始播放
                requestReward();
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onPlayStart(adTraceInfo);
                }

            }

            @Override
            public void onClosed(AdTraceInfo adTraceInfo) {
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onClosed(adTraceInfo);
                }
            }

            @Override
            public void onShow(AdTraceInfo adTraceInfo) {
                // Set before releaseCallback so that, if the award result already arrived, the
                // shared callback is cleared here.
                taskDone = true;
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onShow(adTraceInfo);
                }
                // The request could not be sent because the device was offline, so the dialog
                // stays up for another tap and a retry.
                if (waitingForNetwork) {
                    ToastUtils.showToastResId(R.string.to_wd_network_error);
                } else {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.showToast(errorMessage);
                    }
                    dismiss();
                }
                releaseCallback();
                AdManager.getInstance().preloadRewardVideoAd(getActivity(), adRequest);
            }

            @Override
            public void onEvent(RewardedVideoLoader rewardedVideoLoader, AdTraceInfo adTraceInfo, boolean isCache) {
                // Only after this does receiveReward treat the ad as loaded; until then a tap gets
                // the "ad not ready" toast.
                adRequested = true;
                adHandle = rewardedVideoLoader;
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onEvent(rewardedVideoLoader, adTraceInfo, isCache);
                }
            }

            @Override
            public void onVideoStart(AdTraceInfo adTraceInfo) {
                //激励视频播放开始
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onVideoStart(adTraceInfo);
                }
                // A feed ad for the stay dialog is preloaded again each time a video starts.
                preloadFeedAd();
            }

            @Override
            public void onAdLoaded(AdError2 adError, AdTraceInfo adTraceInfo) {
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onAdLoaded(adError, adTraceInfo);
                }
            }

            @Override
            public void onPlayFailed(AdTraceInfo adTraceInfo, AdError2 adError) {
                //播放失败
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onPlayFailed(adTraceInfo, adError);
                }
            }
        });
    }

    /**
     * Sends the award request for amount and rewardType; on either outcome it sets resultReceived,
     * tries releaseCallback and dismisses this dialog.
     */
    private void requestReward() {
        if (requestInFlight) {
            return;
        }
        // Offline sets a flag here; without an ad the user is told at once, otherwise later by
        // onShow or by tryReceiveAfterLoad.
        if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
            waitingForNetwork = true;
            if (!adReady) {
                ToastUtils.showToastResId(R.string.to_wd_network_error);
            }
            return;
        }
        requestInFlight = true;
        waitingForNetwork = false;
        // amount is sent as its float string, so 0.5f goes as "0.5".
        RemoteApi.doRedPacketAward(UserInfoManager.getInstance().getUserInfo().getSysUserId(), String.valueOf(amount), rewardType, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String result) {
                CheckinInfo checkinInfo = CheckinInfo.parse(result);
                if (checkinInfo != null) {
                    // The response's current red packet is the granted reward shown in
                    // RewardResultDialog; its left red packet becomes the ratio passed to
                    // onCheckinSuccess.
                    float reward = DeviceUtils.toFloat(checkinInfo.getCurrentRedpacket());
                    UserInfoManager.getInstance().setRatio(DeviceUtils.toFloat(checkinInfo.getLeftRedpacket()));

                    if (WithdrawGate.config != null) {
                        WithdrawGate.config.setCurrentRedPacketSeq(checkinInfo.getCurrentRedPacketSeq());
                    }
                    //记录领取时间
                    PrefsHelper.get("sp_name_withdraw").putLong("sp_key_last_red_packet_time", System.currentTimeMillis());
                    // The result dialog opens only over an activity that is still running, since
                    // this response can arrive after the activity starts finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        RewardResultDialog.show(getActivity(), reward, false);
                    }
                    if (WithdrawManager.rewardCallback != null) {
                        WithdrawManager.rewardCallback.onCheckinSuccess(UserInfoManager.getInstance().getRatio(), reward);
                    }
                } else if (WithdrawManager.rewardCallback != null) {
                    // A body that CheckinInfo.parse can't read is reported as an error with the
                    // raw text, and the dialog still closes.
                    WithdrawManager.rewardCallback.onError(result);
                }
                resultReceived = true;
                releaseCallback();
                // Dismisses even while an ad is playing; in that case onShow later shows any
                // stored error and clears the callback.
                dismiss();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // Without an ad the error is toasted now; with one it waits in errorMessage until
                // onShow.
                if (!adReady) {
                    ToastUtils.showToast(error);
                } else {
                    errorMessage = error;
                }
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onError(error);
                }
                resultReceived = true;
                releaseCallback();
                dismiss();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_reward_receive;
    }

    /**
     * Preloads a native feed ad for the stay-dialog placement; called on creation and at each
     * video start.
     */
    private void preloadFeedAd() {
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setAdUnitId("your_feed_placement_id")
                .setScene("信息流-现金红包-挽留").build();
        AdManager.getInstance().preloadNativeAd(getActivity(), adRequest);
    }

    /**
     * The close icon opens WithdrawStayDialog with this as its listener instead of closing; its
     * confirm taps the receive button again and its cancel closes the dialog.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            WithdrawStayDialog.show(getActivity(), this);
            EventParams eventParams = new EventParams.Builder().setEventId("1000000024").build();
            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);

        } else if (v.getId() == R.id.btn_receive) {
            // Without a profile the claim is put off: LoginActivity starts, and the
            // "action_wx_login" broadcast later calls receiveReward.
            if (!UserInfoManager.getInstance().hasProfile()) {
                //登录流程
                ToastUtils.showToastResId(R.string.to_wd_toast_login);
                LoginActivity.start(getActivity());
                // Tracked here because the early return skips the tracking call at the end.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            receiveReward();
            EventParams eventParams = new EventParams.Builder().setEventId("1000000023").build();
            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);

        } else if (v.getId() == R.id.rl_root) {
            // A tap on the full-screen root outside the card cancels the claim, then reports
            // onCancel and clears the shared callback.
            dismiss();
            if (WithdrawManager.rewardCallback != null) {
                WithdrawManager.rewardCallback.onCancel();
                WithdrawManager.rewardCallback = null;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clears the shared callback once the award result is in and either no ad is involved or
     * onShow has fired. In the ad path a fast success leaves it set (taskDone false) so later ad
     * callbacks still reach it, and onShow clears it.
     */
    private void releaseCallback() {
        if (resultReceived && (taskDone || !adReady)) {
            LogUtils.debug("CashReward", "set ToCashRewardCallback null");
            WithdrawManager.rewardCallback = null;
        }
    }

    /**
     * The first branch retries a claim that hit no network after the ad was already shown; the
     * second shows the ad on the first tap only.
     */
    private void tryReceiveAfterLoad() {
        if (receiveRequested && waitingForNetwork) {
            if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
                ToastUtils.showToastResId(R.string.to_wd_network_error);
                return;
            }
            // requestInFlight is still false after an offline attempt, so this call actually sends
            // the request.
            requestReward();
        }
        if (adRequested && adHandle != null) {
            if (receiveRequested) {
                return;
            }
            // Set before show so that taps during the ad don't show it a second time.
            receiveRequested = true;
            adHandle.show(getActivity());
        }
    }


    /**
     * Entry point for every claim tap; the interval check in WithdrawGate can stop it before
     * anything else happens.
     */
    private void receiveReward() {
        if (!WithdrawGate.checkRedPacketInterval(getActivity())) {
            return;
        }

        // The no-ad path claims at once, with no loader involved.
        if (!adReady) {
            requestReward();
            return;
        }
        if (adRequested) {
            tryReceiveAfterLoad();
        } else {
            if (dismissOnFail) {
                dismiss();
            }
            ToastUtils.showToastResId(R.string.to_wd_ad_not_ready);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //返回键取消
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (WithdrawManager.rewardCallback != null) {
                        WithdrawManager.rewardCallback.onCancel();
                        WithdrawManager.rewardCallback = null;
                    }
                }
                // Returning false lets the dialog's own back handling run after onCancel has been
                // reported.
                return false;
            }
        });

        // Decided once per dialog; the ad starts loading here so it can finish while the user
        // reads the dialog.
        adReady = WithdrawGate.canWithdraw();
        if (adReady) {
            loadAd();
        }

        findViewById(R.id.rl_root).setOnClickListener(this);
        // iv_bg has a listener but no branch in onClick, so taps on it are consumed and tracked
        // without falling through to rl_root.
        findViewById(R.id.iv_bg).setOnClickListener(this);
        receiveButton = findViewById(R.id.btn_receive);
        receiveButton.setOnClickListener(this);
        // The pulse runs until onDetachedFromWindow clears the button's animation.
        AnimUtils.startPulse(receiveButton);
        ImageView iconView = (ImageView) findViewById(R.id.iv_icon);

        Drawable icon = DeviceUtils.getAppIcon(getContext());
        // Only bitmap icons are rounded, with a 5 dp corner radius; other drawable types are shown
        // as they are.
        if (icon instanceof BitmapDrawable) {
            iconView.setImageBitmap(ImageLoader.roundBitmap(((BitmapDrawable) icon).getBitmap(), ScreenUtils.dp2px(5.0F)));

        } else {
            iconView.setImageDrawable(icon);

        }
        TextView appName = (TextView) findViewById(R.id.tv_app_name);
        // The configured tips replace the layout's text only when they are non-empty.
        if (ConfigManager.getWithdrawConfig() != null && !TextUtils.isEmpty(ConfigManager.getWithdrawConfig().cashRewardTips)) {
            ((TextView) findViewById(R.id.tv_tips)).setText(ConfigManager.getWithdrawConfig().cashRewardTips);
        }
        appName.setText(DeviceUtils.getAppName(getContext()));
        ((TextView) findViewById(R.id.tv_max_reward)).setText(Html.fromHtml(getContext().getString(R.string.to_wd_max_reward, maxReward)));

        findViewById(R.id.iv_close).setOnClickListener(this);

        // A login completed elsewhere resumes the claim without another tap.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                receiveReward();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));

        //填充
        preloadFeedAd();
        EventParams eventParams = new EventParams.Builder().setEventId("1000000019").build();
        RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onCreate, so the receiver doesn't outlive the dialog's
        // window.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        if (receiveButton != null) {
            receiveButton.clearAnimation();
        }
    }

    @Override
    protected int getHeight() {
        // Full screen height and MATCH_PARENT width let rl_root cover the screen and catch taps
        // outside the card.
        return ScreenUtils.screenHeight;
    }


    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    /**
     * Stay-dialog confirm runs the full receive-button handler again, including the login check
     * and tracking.
     */
    @Override
    public void onConfirm() {
        findViewById(R.id.btn_receive).performClick();
    }

    public static void show(Activity activity, float amount, int maxReward, int rewardType) {
        RewardReceiveDialog rewardReceiveDialog = new RewardReceiveDialog(activity, amount, maxReward, rewardType);
        rewardReceiveDialog.show();
    }

    /**
     * Stay-dialog cancel ends the flow like a root tap.
     */
    @Override
    public void onCancel() {
        dismiss();
        if (WithdrawManager.rewardCallback != null) {
            WithdrawManager.rewardCallback.onCancel();
            WithdrawManager.rewardCallback = null;
        }
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
