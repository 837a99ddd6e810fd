/*
 * Shows a full-screen red-packet card dialog: tapping the open button either requests the award
 * from the server directly or, when withdrawal rewards are enabled, first plays a rewarded video
 * that was loaded in onCreate. The ad's play-start and reward callbacks both call
 * requestRedPacket, which a flag limits to one request. Boolean fields carry state between the ad
 * callbacks, the network callback and the click handlers. Ad and result events are forwarded to
 * the static WithdrawManager.cardRewardCallback. clearCallback nulls a separate static reward
 * callback once the request is done and the ad has finished, or rewards are disabled.
 */
package withdraw.dialog.form;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.to.base.common.AnimUtils;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.PrefsHelper;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.CheckinInfo;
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
import sdk.core.base.dialog.BaseDialog;
import app.user.UserInfoManager;
import withdraw.dialog.WithdrawManager;
import app.withdraw2.WithdrawGate;

/**
 * 拆红包卡片
 */
public class RedPacketCardDialog extends BaseDialog implements View.OnClickListener {

    private ImageView openButton;
    private ImageView cardImage;
    private TextView cardResultView;
    private TextView availableView;
    private TextView continueButton;
    private RewardedVideoLoader adCallback;

    private String errorMessage;
    private boolean adReady;
    private boolean finished;
    private boolean requesting;
    private boolean requestDone;
    private boolean networkError;
    private boolean openRequested;

    private boolean rewardEnabled;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The root, continue and close buttons all dismiss the dialog and fire the shared
        // callback's onShow once. Nulling it afterwards keeps a later back press from firing it
        // again. iv_bg has a listener but matches no branch, so a tap on it is only tracked and
        // does not reach the root's dismiss.
        int id = v.getId();
        if (id == R.id.rl_root || id == R.id.btn_continue_earn || id == R.id.iv_close) {
            dismiss();
            if (WithdrawManager.cardRewardCallback != null) {
                WithdrawManager.cardRewardCallback.onShow();
                WithdrawManager.cardRewardCallback = null;
            }
        } else if (id == R.id.iv_open) {
            onOpenClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key-down fires and clears the shared callback. Returning false
                // lets the dialog still handle back as it normally would.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (WithdrawManager.cardRewardCallback != null) {
                        WithdrawManager.cardRewardCallback.onShow();
                        WithdrawManager.cardRewardCallback = null;
                    }
                }
                return false;
            }
        });

        // The assignment stores the gate result in rewardEnabled, which later decides between the
        // ad path and the direct request. The ad is preloaded only when it is true.
        if (rewardEnabled = WithdrawGate.canWithdraw()) {
            loadRewardAd();
        }

        cardImage = findViewById(R.id.iv_card);
        cardResultView = findViewById(R.id.tv_card_result);
        availableView = findViewById(R.id.tv_wd_available);

        openButton = findViewById(R.id.iv_open);
        openButton.setOnClickListener(this);
        AnimUtils.startPulse(openButton);

        continueButton = findViewById(R.id.btn_continue_earn);
        continueButton.setOnClickListener(this);

        ImageView iconView = findViewById(R.id.iv_app_icon);
        // Bitmap icons are drawn with 12dp rounded corners; any other drawable type is set
        // unchanged.
        Drawable drawable = DeviceUtils.getAppIcon(getContext());
        if (drawable instanceof BitmapDrawable) {
            iconView.setImageBitmap(ImageLoader.roundBitmap(((BitmapDrawable) drawable).getBitmap(), ScreenUtils.dp2px(12.0F)));
        } else {
            iconView.setImageDrawable(drawable);
        }

        TextView tipsView = findViewById(R.id.tv_app_name);
        tipsView.setText(getContext().getString(R.string.to_wd2_card_reward_tips, DeviceUtils.getAppName(getContext())));

        //展示价值账余额
        TextView cardBalanceView = findViewById(R.id.tv_card_balance);
        // Shows two separate user amounts, price on the card and balance for the red packet, each
        // formatted with the same currency string.
        cardBalanceView.setText(getContext().getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getPrice())));

        TextView redBalanceView = findViewById(R.id.tv_red_packet_balance);
        redBalanceView.setText(getContext().getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getBalance())));

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_bg).setOnClickListener(this);
        findViewById(R.id.rl_root).setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (openButton != null) {
            openButton.clearAnimation();
        }
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        // The window spans the full screen height rather than wrapping its content.
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw2_card;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    /**
     * 加载激励视频
     */
    private void loadRewardAd() {
        // The same request object is reused later to preload the next ad, so both calls use one
        // platform and unit id.
        final AdRequest adRequest = new AdRequest.AdRequestBuilder().setPlatform("b0643b954602").setAdUnitId("红包激励").build();
        AdManager.getInstance().loadRewardVideoAd(getActivity(), adRequest, new RewardedAdAdapter() {

            @Override
            public void onEvent(RewardedVideoLoader callback, AdTraceInfo adInfo, boolean isCache) {
                // Keeps the loader so showAdIfReady can call show on it. adReady gates
                // onOpenClicked's ad branch.
                adReady = true;
                RedPacketCardDialog.this.adCallback = callback;

                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onTransition(callback, adInfo, isCache);
                }
            }

            @Override
            public void onVideoStart(AdTraceInfo adInfo) {
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onRedPacketReward(adInfo);
                }
            }

            @Override
            public void onReward(AdTraceInfo adInfo) {
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onCancel(adInfo);
                }

                // The award is also requested from onPlayStart. The requesting flag makes the
                // second call return early.
                requestRedPacket();
            }

            @Override
            public void onClosed(AdTraceInfo adInfo) {
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onStart(adInfo);
                }
            }

            @Override
            public void onShow(AdTraceInfo adInfo) {
                // Marking finished lets clearCallback succeed here if the award request already
                // completed. Errors stored during the request are toasted now rather than while
                // the ad was on screen.
                finished = true;
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onBalanceUpdate(adInfo);
                }
                if (networkError) {
                    ToastUtils.showToastResId(R.string.to_wd_network_error);
                } else if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(errorMessage);
                }
                clearCallback();
                // Preloads the next ad with the same request before this dialog is gone.
                AdManager.getInstance().preloadRewardVideoAd(getActivity(), adRequest);

            }

            @Override
            public void onPlayClicked(AdTraceInfo adInfo) {
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onFinish(adInfo);
                }
            }

            @Override
            public void onPlayFailed(AdTraceInfo adInfo, AdError2 adError) {
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onNext(adInfo, adError);
                }
            }

            @Override
            public void onPlayStart(AdTraceInfo adInfo) {
                requestRedPacket();
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onDismiss(adInfo);
                }
            }

            @Override
            public void onAdLoaded(AdError2 error, AdTraceInfo adInfo) {
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onAction(error, adInfo);
                }
            }
        });
    }

    private void requestRedPacket() {
        // requesting is never reset in this class, so each dialog instance sends the award request
        // at most once. A network-unavailable exit does not set the flag, so a retry stays
        // possible.
        if (requesting) {
            return;
        }

        if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
            // The flag is read later by showAdIfReady, which retries the request, and by the ad's
            // onShow callback, which shows a network toast.
            networkError = true;
            return;
        }

        requesting = true;
        networkError = false;
        RemoteApi.doCostAward(UserInfoManager.getInstance().getToken(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                // If parsing returns null, the card UI is left untouched. requestDone, callback
                // clearing and the refresh broadcast still run.
                CheckinInfo checkinInfo = CheckinInfo.parse(response);
                if (checkinInfo != null) {
                    UserInfoManager.getInstance().update(checkinInfo);
                    float reward = DeviceUtils.toFloat(checkinInfo.getCurrentRedpacket());
                    if (WithdrawGate.config != null) {
                        WithdrawGate.config.setCurrentRedPacketSeq(checkinInfo.getCurrentRedPacketSeq());
                    }
                    // Records the time of this award under the withdraw prefs file.
                    PrefsHelper.get("sp_name_withdraw").putLong("sp_key_last_red_packet_time", System.currentTimeMillis());

                    // The UI swap is skipped when the dialog no longer has an activity. It hides
                    // the pulsing button and availability text, then shows the opened card, the
                    // amount and the continue button.
                    if (getActivity() != null) {
                        openButton.clearAnimation();
                        openButton.setVisibility(View.INVISIBLE);
                        availableView.setVisibility(View.INVISIBLE);
                        cardImage.setImageResource(R.drawable.to_img_wd2_hongbao_popup_card_opened);
                        cardResultView.setText(getActivity().getString(R.string.to_wd2_x_rmb_card, checkinInfo.getCurrentRedpacket()));
                        cardResultView.setVisibility(View.VISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }

                    if (WithdrawManager.cardRewardCallback != null) {
                        WithdrawManager.cardRewardCallback.onReward((float) UserInfoManager.getInstance().getPrice(), reward);
                    }
                }

                requestDone = true;
                clearCallback();
                // Notifies local listeners to refresh user info after every successful response,
                // even an unparsable one.
                LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                        .sendBroadcast(new Intent("action_refresh_user_ino"));
            }

            @Override
            public void onFailure(int code, String response) {
                // Without an ad, the server message is toasted at once. With an ad, it is kept for
                // the ad's onShow callback to toast.
                if (!rewardEnabled) {
                    ToastUtils.showToast(response);
                } else {
                    errorMessage = response;
                }

                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onError(response);
                }

                requestDone = true;
                clearCallback();
                // Any failure closes the dialog, so the user must open it again to retry.
                dismiss();
            }
        });
    }

    /**
     * 展示广告
     */
    private void showAdIfReady() {
        // Only reached after the ad was already requested and a network failure was recorded.
        // Example: the network was off at onPlayStart; the user taps again with the network back,
        // so the award request is retried here.
        if (openRequested && networkError) {
            if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
                ToastUtils.showToastResId(R.string.to_wd_network_error);
                return;
            }

            requestRedPacket();
        }

        // openRequested makes the ad show at most once, even if the user taps repeatedly.
        if (adReady && adCallback != null && !openRequested) {
            openRequested = true;
            adCallback.show(getActivity());
        }
    }

    private void clearCallback() {
        // Example: the request finishes while the ad is still playing, so finished is false and
        // rewardEnabled is true, and nothing is cleared. The later onShow callback sets finished
        // and clears it. With rewards disabled, requestDone alone is enough.
        if (requestDone && (finished || !rewardEnabled)) {
            LogUtils.debug("CashReward", "set ToCashRewardCallback null");
            sdk.core.withdraw.WithdrawManager.rewardCallback = null;
        }
    }

    private void onOpenClicked() {
        // When the red-packet interval check fails, the tap does nothing further.
        if (!WithdrawGate.checkRedPacketInterval(getActivity())) {
            return;
        }

        // With rewards enabled but the ad not yet loaded, the user only gets a toast, and nothing
        // is queued for when the ad arrives.
        if (!rewardEnabled) {
            // 未开启激励，直接走红包申请
            requestRedPacket();
        } else if (adReady) {
            //广告已加载完成
            showAdIfReady();
        } else {
            //广告未加载完成
            ToastUtils.showToastResId(R.string.to_wd_ad_not_ready);
        }
    }

    public static void launch(Activity activity) {
        // A new dialog is created per launch, so all state flags start false each time.
        RedPacketCardDialog dialog = new RedPacketCardDialog(activity);
        dialog.show();
    }

    public RedPacketCardDialog(@NonNull Context context) {
        super(context);
    }
}
