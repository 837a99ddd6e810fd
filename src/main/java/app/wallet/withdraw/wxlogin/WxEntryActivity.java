/*
 * Receives the WeChat SDK's answer to a sign-in request and turns it into a user bound on the
 * app's server. The intent is passed to the SDK, which calls onResp. On success with a matching
 * state, a spinner is shown and the code is exchanged for an access token, then for the profile,
 * then sent to RemoteApi with this activity as the callback. Every failure path dismisses the
 * spinner and finishes the activity. Most of them also toast, report an event, and fire and clear
 * WithdrawManager.rewardCallback. A successful bind stores the user and broadcasts
 * "action_wx_login" for listening screens.
 */
package app.wallet.withdraw.wxlogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ad.interfaces.InitInfo;
import app.user.UserInfoManager;
import new_.double_.action.ActionManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.LogUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network.HttpCallback;
import com.to.base.network.HttpClient;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.UserInfo;

import java.util.ArrayList;

import sdk.core.withdraw.WithdrawManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WxEntryActivity extends Activity implements IWXAPIEventHandler, ResponseCallback<String> {
    /**
     * These constants are sent as the first parameter of the reported error events, so the reports
     * show which step failed.
     */
    private static final String ERR_USER_CANCEL = "err_user_cancel";
    private static final String ERR_DO_BIND_USER = "err_do_bind_user";
    private static final String ERR_USER_DENY = "err_user_deny";
    private static final String ERR_GET_ACCESS_TOKEN = "err_get_access_token";
    private static final String ERR_GET_USER_INFO = "err_get_user_info";
    /** The state of the latest sign-in request: an answer that doesn't carry it isn't to that request. */
    public static String authState;
    private IWXAPI wxApi;
    /**
     * Created only when an authorization succeeds, so it is null on other paths.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the profile parsed from the user-info answer until loginWithWxInfo reads it.
     */
    private WxUserInfo userInfo;

    /**
     * The dialog can't be cancelled by back press or by touching outside it. It stays up until a
     * success or failure callback dismisses it.
     */
    private void showLoadingDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("登录中，请稍后");
        progressDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // handleIntent parses the launching intent and calls onResp or onReq on this activity.
        // Without it, the sign-in result is never delivered.
        wxApi = WXAPIFactory.createWXAPI(this, InitInfo.wxAppId, false);
        wxApi.handleIntent(getIntent(), this);
        LogUtils.debug("ToSdk", "ToWithdrawManager", "ToWXEntryActivity onCreate");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("ToSdk", "ToWithdrawManager", "ToWXEntryActivity onDestroy");
    }

    /**
     * Guarded so that failure paths which never showed the dialog can call it too.
     */
    private void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The final step of the chain, called by RemoteApi once the bind succeeds. If the user JSON
     * can't be parsed, the previously stored user is kept, but the activity still finishes,
     * reports the registration and sends the broadcast.
     */
    @Override
    public void onSuccess(int code, String userJson) {
        UserInfo userInfo = UserInfo.parse(userJson);
        if (userInfo != null) {
            UserInfoManager.getInstance().setUserInfo(userInfo);
        }

        dismissLoadingDialog();
        finish();
        ActionManager.getInstance().reportRegister();
        // This is the action that withdraw screens such as WithdrawFragment listen for to refresh
        // their user data.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_wx_login"));
    }

    /**
     * A failed bind: the event id reported depends on the code. 10040 and 100004 each map to their
     * own id, and any other code uses the general error id. The server message is both toasted and
     * reported.
     */
    @Override
    public void onFailure(int code, String msg) {
        dismissLoadingDialog();
        finish();
        ToastUtils.showToast(msg);
        String eventId = "1000000044";
        if (10040 == code) {
            eventId = "1000000032";
        } else if (100004 == code) {
            eventId = "1000000033";
        }
        EventParams params = new EventParams.Builder()
                .setEventId(eventId)
                .setParam1(ERR_DO_BIND_USER)
                .setParam2(msg)
                .build();
        RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);

        // Cleared right after use so the same callback is never notified twice by later failures.
        if (WithdrawManager.rewardCallback != null) {
            WithdrawManager.rewardCallback.onError(msg);
            WithdrawManager.rewardCallback = null;
        }
    }

    /**
     * 微信Resp回调
     */
    @Override
    public void onResp(BaseResp res) {
        LogUtils.debug("ToSdk", "ToWithdrawManager", "errCode = " + res.errCode, "errStr = " + res.errStr);
        String code = null;
        String errType = null;
        // Only cancel and denial record an error type, so only those two cases are reported below.
        // Other failures finish the activity silently and don't touch rewardCallback.
        switch (res.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 授权取消
                finish();
                errType = ERR_USER_CANCEL;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 用户拒绝授权
                finish();
                errType = ERR_USER_DENY;
                break;
            case BaseResp.ErrCode.ERR_OK:
                // 返回成功
                if (!TextUtils.equals(authState, ((SendAuth.Resp) res).state)) {
                    // An answer whose state differs from authState is not to the latest request,
                    // so it is dropped without a report.
                    finish();
                    break;
                }
                code = ((SendAuth.Resp) res).code;
                LogUtils.debug("ToSdk", "ToWithdrawManager", "code = " + code);
                // 获取用户信息
                showLoadingDialog();
                // The dialog is shown before the network chain starts. Each later callback is
                // responsible for dismissing it.
                requestAccessToken(code);
                break;
            default: {
                finish();
                break;
            }
        }
        if (errType != null) {
            EventParams params = new EventParams.Builder()
                    .setEventId("1000000044")
                    .setParam1(errType)
                    .setParam2(res.errStr)
                    .build();
            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);
        }
    }

    /**
     * Exchanges the one-time code for an access token and open id by calling the public OAuth
     * endpoint with the app id and key from InitInfo. The logged URL leaves out the query, so its
     * parameters never reach the log.
     */
    private void requestAccessToken(String code) {
        LogUtils.debug("ToSdk", "ToWithdrawManager", "getAccessToken code = " + code);
        StringBuilder accessTokenBuilder = new StringBuilder();
        accessTokenBuilder.append("https://api.weixin.qq.com/sns/oauth2/access_token");
        accessTokenBuilder.append("?appid=").append(InitInfo.wxAppId)
                .append("&secret=").append(InitInfo.wxAppKey)
                .append("&code=").append(code)
                .append("&grant_type=").append("authorization_code");
        LogUtils.debug("ToSdk", "ToWithdrawManager", "tokenUrl = https://api.weixin.qq.com/sns/oauth2/access_token");
        HttpClient.get(accessTokenBuilder.toString(), new HttpCallback<String>() {
            @Override
            public void onFailure(String msg) {
                LogUtils.debug("ToSdk", "ToWithdrawManager", "getAccessToken fail = " + msg);
                dismissLoadingDialog();
                finish();
                ToastUtils.showToast("获取微信access token失败！");
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onError("获取微信access token失败！");
                    WithdrawManager.rewardCallback = null;
                }
                EventParams params = new EventParams.Builder()
                        .setEventId("1000000044")
                        .setParam1(ERR_GET_ACCESS_TOKEN)
                        .setParam2(msg)
                        .build();
                RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);
            }

            @Override
            public void onSuccess(String data) {
                LogUtils.debug("ToSdk", "ToWithdrawManager", "getAccessToken success");
                String accessToken = null;
                String openId = null;
                // optString gives "" for missing keys. If the body isn't JSON, both values stay
                // null, and the user-info request is still made with them.
                try {
                    JSONObject json = new JSONObject(data);
                    accessToken = json.optString("access_token");
                    openId = json.optString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 获取用户信息
                requestUserInfo(accessToken, openId);
            }
        });
    }

    /**
     * Requests the profile with the token and open id from the previous step. A failure here
     * reports ERR_GET_USER_INFO.
     */
    private void requestUserInfo(String accessToken, String openId) {
        LogUtils.debug("ToSdk", "ToWithdrawManager", "getUserInfo", "openId = " + openId);
        // 获取用户资料
        StringBuilder userInfoBuilder = new StringBuilder();
        userInfoBuilder.append("https://api.weixin.qq.com/sns/userinfo");
        userInfoBuilder.append("?access_token=").append(accessToken);
        userInfoBuilder.append("&openid=").append(openId);
        LogUtils.debug("ToSdk", "ToWithdrawManager", "userInfoUrl = https://api.weixin.qq.com/sns/userinfo");
        HttpClient.get(userInfoBuilder.toString(), new HttpCallback<String>() {
            @Override
            public void onFailure(String msg) {
                LogUtils.debug("ToSdk", "ToWithdrawManager", "getUserInfo fail = " + msg);
                dismissLoadingDialog();
                finish();
                ToastUtils.showToast("获取微信用户信息失败！");
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onError("获取微信用户信息失败！");
                    WithdrawManager.rewardCallback = null;
                }
                EventParams params = new EventParams.Builder()
                        .setEventId("1000000044")
                        .setParam1(ERR_GET_USER_INFO)
                        .setParam2(msg)
                        .build();
                RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);
            }

            @Override
            public void onSuccess(String data) {
                LogUtils.debug("ToSdk", "ToWithdrawManager", "getUserInfo success = " + data);
                // parse may return null here. loginWithWxInfo treats a null profile like a missing
                // id.
                userInfo = WxUserInfo.parse(data);
                loginWithWxInfo();
            }
        });
    }

    /**
     * Both the open id and the union id must be non-empty before binding. For example, a profile
     * answer without "unionid" parses to an empty union id, which takes the failure path. On
     * success, the bind sends the stored token and points along with the profile fields, and this
     * activity receives the result.
     */
    private void loginWithWxInfo() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getOpenId()) || TextUtils.isEmpty(userInfo.getUnionId())) {
            dismissLoadingDialog();
            finish();
            ToastUtils.showToast("微信授权失败，请重试");
            if (WithdrawManager.rewardCallback != null) {
                WithdrawManager.rewardCallback.onError("微信授权失败！");
                WithdrawManager.rewardCallback = null;
            }
            EventParams params = new EventParams.Builder()
                    .setEventId("1000000044")
                    .setParam1(ERR_GET_USER_INFO)
                    .setParam2("用户信息为空或OpenId为空或UnionId为空")
                    .build();
            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);
        } else {
            RemoteApi.doBindingUser(UserInfoManager.getInstance().getToken(),
                    String.valueOf(UserInfoManager.getInstance().getPoints()),
                    userInfo.getHeadImgUrl(),
                    userInfo.getNickname(),
                    userInfo.getOpenId(),
                    userInfo.getUnionId(),
                    userInfo.getSex(),
                    this);
        }
    }

    /**
     * Holds the profile fields read from the user-info answer. Only the open id, union id,
     * nickname, sex and avatar are used for binding.
     */
    private static class WxUserInfo {

        private String openId;
        private String nickname;
        private int sex;
        private String language;
        private String city;
        private String province;
        private String country;
        private String headImgUrl;
        private ArrayList<String> privileges;
        private String unionId;

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getProvince() {
            return province;
        }

        public String getLanguage() {
            return language;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getCountry() {
            return country;
        }

        public String getOpenId() {
            return openId;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setPrivileges(ArrayList<String> privileges) {
            this.privileges = privileges;
        }

        public ArrayList<String> getPrivileges() {
            return privileges;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        /**
         * Returns null for an empty body or invalid JSON. Missing keys become empty strings, and a
         * missing "sex" becomes 0. Privileges are never read, so that list stays null.
         */
        public static WxUserInfo parse(String data) {
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                WxUserInfo userInfo = new WxUserInfo();
                userInfo.setOpenId(jsonObject.optString("openid"));
                userInfo.setNickname(jsonObject.optString("nickname"));
                userInfo.setSex(jsonObject.optInt("sex"));
                userInfo.setLanguage(jsonObject.optString("language"));
                userInfo.setCity(jsonObject.optString("city"));
                userInfo.setProvince(jsonObject.optString("province"));
                userInfo.setCountry(jsonObject.optString("country"));
                userInfo.setHeadImgUrl(jsonObject.optString("headimgurl"));
                userInfo.setUnionId(jsonObject.optString("unionid"));
                return userInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Only answers are handled here. Requests coming from WeChat are ignored, and the activity
     * stays open.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        // no-op
    }
}
