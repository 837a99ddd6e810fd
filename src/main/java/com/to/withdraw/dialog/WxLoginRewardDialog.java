/*
 * Dialog that drives a WeChat login and then asks the server to grant a red packet.
 * showRewardDialog sets mode, amount and scene before show. onCreate registers a local receiver
 * for "action_wx_login" and builds the WeChat API, fetching the app id and key from the server
 * when they are missing. Tapping login requests the reward directly if a profile exists; otherwise
 * it sends a WeChat auth request, and the later login broadcast decides between closing and
 * requesting the reward. The server result arrives in onSuccess or onFailure, which update the
 * stored balance and report to the static WithdrawManager.rewardCallback. The callback is cleared
 * after every use so it fires at most once.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.DeviceUtils;
import com.to.base.common.LogUtils;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.common.AnimUtils;
import com.to.base.network2.AppConfig;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.EventParams;
import com.to.base.network2.RedPacketConfig;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.tosdk.R;

import java.util.UUID;

import sdk.core.base.dialog.BaseDialog;
import app.ad.interfaces.InitInfo;
import app.user.UserInfoManager;
import app.wallet.withdraw.wxlogin.WxEntryActivity;
import sdk.core.withdraw.WithdrawManager;
import app.withdraw2.WithdrawGate;

public class WxLoginRewardDialog extends BaseDialog implements View.OnClickListener, ResponseCallback<String> {
    /**
     * The login button is kept so its pulse animation can be cleared when the window detaches.
     */
    private ViewGroup loginButton;
    private BroadcastReceiver loginReceiver;
    /**
     * Stays null until initWxApi succeeds; with the remote lookup, that can be some time after
     * onCreate.
     */
    private IWXAPI wxApi;
    /**
     * Defaults to 0, and the receiver treats any value other than MODE_REWARD as the new-user
     * path.
     */
    private int mode;
    /**
     * 红包金额
     */
    private float rewardAmount;
    /**
     * 红包发放场景
     */
    private int scene = -1;

    public static final int MODE_LOGIN = 1;//登录模式
    public static final int MODE_REWARD = 2;//发放红包模式

    public WxLoginRewardDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_fresher_reward;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }


    @Override
    protected int getHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_wx_login) {
            startLogin();
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000021")
                    .build();
            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);
        } else if (id == R.id.iv_close) {
            dismiss();
            //微信登录中途取消登录，认为流程中断
            if (WithdrawManager.rewardCallback != null) {
                WithdrawManager.rewardCallback.onCancel();
                WithdrawManager.rewardCallback = null;
            }
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000022")
                    .build();
            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);
        } else if (id == R.id.rl_root) {
            dismiss();
            //微信登录中途取消登录，认为流程中断
            if (WithdrawManager.rewardCallback != null) {
                WithdrawManager.rewardCallback.onCancel();
                WithdrawManager.rewardCallback = null;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void sendWxAuthRequest() {
        // wxApi is still null if the app id lookup failed or has not returned yet.
        if (wxApi == null) {
            ToastUtils.showToastResId(R.string.to_wd_network_error);
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToastResId(R.string.to_wd_wx_not_install);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The same random state is stored in WxEntryActivity.authState and sent with the request,
        // and each tap replaces it.
        req.scope = "snsapi_userinfo";
        req.state = WxEntryActivity.authState = UUID.randomUUID().toString();
        wxApi.sendReq(req);
    }

    private void initWxApi() {
        // Only the app id is logged; the key is masked, or left empty when there is none.
        LogUtils.debug("ToSdk", "ToWithdrawManager"
                , "WX_APP_ID = " + InitInfo.wxAppId
                , "WX_APP_KEY = " + (TextUtils.isEmpty(InitInfo.wxAppKey) ? "" : "******"));
        // Both id and key are needed; if either is missing, they are fetched from the server
        // before the API is created.
        if (TextUtils.isEmpty(InitInfo.wxAppId) || TextUtils.isEmpty(InitInfo.wxAppKey)) {
            RemoteApi.getPayAppConfigInfo(new ResponseCallback<String>() {
                @Override
                public void onSuccess(int code, String data) {
                    AppConfig parse = AppConfig.fromJson(data);
                    if (parse != null) {
                        InitInfo.wxAppId = parse.getWxAppId();
                        InitInfo.wxAppKey = parse.getWxAppKey();
                    }
                    //防止弹窗销毁，Context为空
                    if (getContext() == null) {
                        return;
                    }
                    // This checks the stored values, so an unparseable response still works if
                    // earlier values are present.
                    if (!TextUtils.isEmpty(InitInfo.wxAppId) && !TextUtils.isEmpty(InitInfo.wxAppKey)) {
                        wxApi = WXAPIFactory.createWXAPI(getContext(), InitInfo.wxAppId, false);
                        wxApi.registerApp(InitInfo.wxAppId);
                    }
                }

                // Failure is ignored and wxApi stays null, so a later login tap shows the
                // network-error toast.
                @Override
                public void onFailure(int errorCode, String msg) {

                }
            });
        } else {
            wxApi = WXAPIFactory.createWXAPI(getContext(), InitInfo.wxAppId, false);
            wxApi.registerApp(InitInfo.wxAppId);
        }
    }

    private void startLogin() {
        // A user with a profile skips WeChat auth and requests the reward directly.
        if (UserInfoManager.getInstance().hasProfile()) {
            requestReward();
        } else {
            sendWxAuthRequest();
        }
    }

    /**
     * 云端发放红包
     */
    private void requestReward() {
        // The amount is sent as its float string, e.g. 0.3f becomes "0.3" and an unset amount
        // becomes "0.0". This dialog is the callback, so the result lands in onSuccess or
        // onFailure.
        String sysUserId = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        // A non-positive amount (-1: none given) is left out of the request, so the server picks it.
        RemoteApi.doRedPacketAward(sysUserId, String.valueOf(rewardAmount), scene, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back cancels rewardCallback only on ACTION_DOWN, so it fires once per press. Returning
        // false leaves the key to normal dialog handling.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (WithdrawManager.rewardCallback != null) {
                        WithdrawManager.rewardCallback.onCancel();
                        WithdrawManager.rewardCallback = null;
                    }
                }
                return false;
            }
        });

        findViewById(R.id.rl_root).setOnClickListener(this);
        findViewById(R.id.iv_bg).setOnClickListener(this);

        loginButton = findViewById(R.id.btn_wx_login);
        loginButton.setOnClickListener(this);
        // The pulse runs until onDetachedFromWindow clears it.
        AnimUtils.startPulse(loginButton);
        findViewById(R.id.iv_close).setOnClickListener(this);


        // This runs when a login broadcast arrives, typically after the WeChat auth round trip.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (MODE_REWARD == mode) {
                    boolean loggedIn = UserInfoManager.getInstance().isLoggedIn();
                    // In reward mode an already logged-in user is sent to CashBalanceDialog, which
                    // reads the ratio from UserInfoManager.
                    if (loggedIn) {
                        //已登录，打开余额提现弹窗
                        dismiss();
                        CashBalanceDialog.showCashBalance(getActivity());
                    } else {
                        requestReward();
                    }
                } else {
                    //新人奖励
                    if (UserInfoManager.getInstance().isLoggedIn()) {
                        // In the new-user path, a user who is already logged in gets a toast
                        // instead of a new request.
                        ToastUtils.showToastResId(R.string.to_wd_got_new_user_reward);
                        dismiss();
                    } else {
                        requestReward();
                    }
                }

            }
        };
        // Registered against getActivity(), the same context used to unregister in
        // onDetachedFromWindow, so each showing owns exactly one registration.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));

        // Runs after the receiver is registered, so a login broadcast cannot be missed while the
        // API is set up.
        initWxApi();

        EventParams eventParams = new EventParams.Builder()
                .setEventId("1000000018")
                .build();
        RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams, null);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops a dismissed dialog from reacting to later login broadcasts.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        if (loginButton != null) {
            loginButton.clearAnimation();
        }
    }

    /**
     * Must be called before show, because the receiver reads mode when the broadcast arrives.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onSuccess(int errCode, String data) {
        // If parsing fails, rewardCallback receives an error and is cleared before the dialog dismisses.
        CheckinInfo checkinInfo = CheckinInfo.parse(data);
        // A null parse result sends the error path with the raw response text.
        if (checkinInfo != null) {
            // 接口返回红包金额
            float currentRedpacket = DeviceUtils.toFloat(checkinInfo.getCurrentRedpacket());
            float totalLeftRedpacket = DeviceUtils.toFloat(checkinInfo.getLeftRedpacket());
            // The stored ratio becomes the remaining red-packet total and is saved, so later reads
            // of getRatio see the new balance.
            UserInfoManager.getInstance().setRatio(totalLeftRedpacket);
            UserInfoManager.getInstance().save();
            RedPacketConfig config = WithdrawGate.config;
            // WithdrawGate.config may not be loaded yet; in that case the packet sequence is not
            // updated.
            if (config != null) {
                config.setCurrentRedPacketSeq(checkinInfo.getCurrentRedPacketSeq());
            }

            // 弹窗显示成功
            RewardResultDialog.show(getActivity(), currentRedpacket, true);
            // The callback gets the updated ratio and the amount just granted, and is then
            // cleared.
            if (WithdrawManager.rewardCallback != null) {
                WithdrawManager.rewardCallback.onSuccess(UserInfoManager.getInstance().getRatio(), currentRedpacket);
                WithdrawManager.rewardCallback = null;
            }
        } else if (WithdrawManager.rewardCallback != null) {
            WithdrawManager.rewardCallback.onError(data);
            WithdrawManager.rewardCallback = null;
        }
        // The dialog closes on every outcome, success or error.
        dismiss();
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // On failure, any waiting callback gets the server message and is cleared before dismiss.
        if (WithdrawManager.rewardCallback != null) {
            WithdrawManager.rewardCallback.onError(msg);
            WithdrawManager.rewardCallback = null;
        }
        dismiss();
    }

    /**
     * Sets all three fields before show, because onCreate and the receiver depend on them.
     */
    public static void showRewardDialog(Activity activity, int mode, float rewardAmount, int scene) {
        WxLoginRewardDialog wxLoginRewardDialog = new WxLoginRewardDialog(activity);
        wxLoginRewardDialog.setMode(mode);
        wxLoginRewardDialog.setRewardAmount(rewardAmount);
        wxLoginRewardDialog.setScene(scene);
        wxLoginRewardDialog.show();
    }

    public void setRewardAmount(float rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
