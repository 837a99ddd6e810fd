/*
 * Gates a withdraw and coin-reward feature behind one initLocation call and exposes it as a
 * singleton. The UI entry points check the token and the user's profile state, then launch an
 * activity or dialog. The data entry points call RemoteApi, write the parsed reply into
 * UserInfoManager and report through the caller's callback. Coin amounts are scaled by COIN_RATE /
 * coinRate on the way to the server and scaled back in remainingBalance. The caller's listener,
 * requestCode and rewardCallback live in static fields, so a later call replaces an earlier one.
 * Calls made before initLocation mostly return without touching any callback.
 */
package sdk.core.withdraw;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.common.DeviceUtils;
import com.to.base.common.LogUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.ActivePlan;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.Source;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.tosdk.R;
import com.to.withdraw.dialog.CashBalanceDialog;
import com.to.withdraw.dialog.RewardReceiveDialog;
import com.to.withdraw.dialog.WxLoginRewardDialog;

import new_.double_.base.ActivityStack;
import app.user.UserInfoManager;
import app.withdraw.ui2.LotteryActivity;
import app.withdraw.ui3.WithdrawActivity;
import app.withdraw2.WithdrawGate;
import app.withdraw2.WithdrawWidgetManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The manager is built lazily through SingletonHolder. Its only instance state is loginReceiver;
 * the configuration and caller callbacks are static, so every caller of getInstance shares them.
 */
public class WithdrawManager {

    public static final String TAG = "ToWithdrawManager";
    /**
     * Passed to WithdrawActivity.launch by showWithdrawPage.
     */
    public static final int MODE_PAGE = 0;  // 模式 - 页面
    public static final int MODE_DIALOG = 1;  // 模式 - 弹窗

    /**
     * Coin rate set by initLocation. Server amounts are coins * (COIN_RATE / coinRate). At the
     * default of 10000 the factor is 1, so 250 coins send 250. At a rate of 100 the factor is 100,
     * so 2.5 coins send 250.
     */
    public static float coinRate =  10000f; // 金币兑换比
    /**
     * Fixed base that coinRate is divided into. When the two are equal, remainingBalance formats
     * whole numbers instead of two decimals.
     */
    public static final float COIN_RATE =  10000f; // 兑换比基数

    /**
     * Error callback of the last cash-reward request that passed every check. showCashRewardDialog
     * sets it just before a dialog is shown.
     */
    public static ErrorCallback rewardCallback;

    /**
     * Request code of the latest showWithdrawPage or showCashBalanceDialog call. It is -1 when the
     * caller went through an overload that supplies none.
     */
    public static int requestCode = -1;

    /**
     * Coin icon resource set by initLocation. The field starts at 0, and only -1 selects the
     * built-in icon in getCoinDrawable.
     */
    @DrawableRes
    private static int iconRes;

    /**
     * Coin label set by initLocation. When it is null or empty, getCoinText falls back to the
     * string resource.
     */
    private static String coinText;

    /**
     * The single pending login receiver. registerLoginReceiver replaces it, and the receiver sets
     * it back to null after its first broadcast.
     */
    private BroadcastReceiver loginReceiver;
    /**
     * Withdraw callback of the latest page or balance-dialog request. Each such call overwrites
     * it.
     */
    public static WithdrawCallback listener;
    /**
     * Set to true by initLocation and never reset in this class. While it is false, most entry
     * points return early without invoking their callback.
     */
    public static boolean initSuccess;

    /**
     * Class-holder idiom. The JVM initializes this nested class on the first getInstance call, so
     * the instance is created lazily and only once, even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final WithdrawManager instance = new WithdrawManager();
    }

    public static WithdrawManager getInstance() {
        return WithdrawManager.SingletonHolder.instance;
    }

    /**
     * Returns the configured label. If the label is null or empty, it reads the default string
     * resource from the application held by ActivityStack.
     */
    public static String getCoinText() {
        return TextUtils.isEmpty(coinText)
                ? ActivityStack.getApplication().getString(R.string.to_wd_default_coin_text) : coinText;
    }


    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private WithdrawManager() {

    }

    /**
     * 打开提现页面
     * @param activity activity
     * @param requestCode 请求码
     * @param listener 回调
     */
    public void showWithdrawPage(Activity activity, int requestCode, WithdrawCallback listener) {
        // When not initialized the call only logs; the listener is never called.
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        LogUtils.debug("ToSdk", TAG, "showWithdrawPage");
        // A missing token is reported through the listener. The listener and request code are
        // stored only after this check, so a call rejected here keeps the previous caller's
        // values.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken()) && listener != null) {
            listener.onError("appId为空, 未初始化");
            return;
        }
        this.listener = listener;
        this.requestCode = requestCode;
        // Launches the withdraw activity in page mode. The static listener and requestCode are
        // already set by the time the activity starts.
        WithdrawActivity.launch(activity, MODE_PAGE);
    }

    /**
     * 初始化提现配置
     *
     * @param coinText 金币文案, 为空时使用默认文案
     * @param iconId  金币图标
     * @param rate   金币兑换比
     */
    public void initLocation(String coinText, @DrawableRes int iconId, float rate) {
        // The label, icon and rate are stored before initSuccess becomes true, and the widget
        // fetch runs last, once the gate is open. Calling again overwrites all three values.
        WithdrawManager.coinText = coinText;
        WithdrawManager.iconRes = iconId;
        WithdrawManager.coinRate = rate;
        WithdrawGate.init();
        initSuccess = true;
        LogUtils.info("ToSdk", "requestLocation end");
        WithdrawWidgetManager.getInstance().fetchWithdrawInfo();
    }

    /**
     * 打开提现页面
     *
     * @param activity activity
     * @param listener 回调
     */
    public void showWithdrawPageSimple(Activity activity, @NonNull WithdrawCallback listener) {
        // The gate is checked here and again in showWithdrawPage; -1 is passed as the request
        // code.
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        showWithdrawPage(activity, -1, listener);
    }


    public void reportEvent(Context context) {
        // Forwards to the widget manager with the fixed argument "4". This call does not check
        // initSuccess.
        WithdrawWidgetManager.getInstance().requestAddWidget(context, "4");
    }


    public boolean isCashRewardAvailable() {
        // Cash rewards are offered only while the user's ratio is below 95. For example, 94.9
        // passes, while 95 and above fail.
        float ratio = UserInfoManager.getInstance().getRatio();
        return ratio < 95f;
    }

    /**
     * 展示领现金奖励dialog
     *
     * @param activity activity
     * @param errorCallback 回调
     */
    public void showCashReward(@NonNull Activity activity, @NonNull ErrorCallback errorCallback) {
        // Passes mode -1. showCashRewardWithMode in turn fixes the amount at -1 and the reward
        // type at 10.
        showCashRewardWithMode(activity, -1, errorCallback);
    }


    /**
     * 展示领现金奖励dialog, 该接口控制金额显示类型
     *
     * @param activity activity
     * @param rewardType 奖励类型
     * @param errorCallback 回调
     */
    public void showCashRewardWithType(@NonNull Activity activity, int rewardType, @NonNull ErrorCallback errorCallback) {
        // Amount and mode are both -1; only the reward type comes from the caller.
        showCashRewardDialog(activity, -1, rewardType, -1, errorCallback);
    }


    /**
     * 展示领现金奖励dialog, 该接口有模式参数
     *
     * @param activity activity
     * @param mode 模式
     * @param errorCallback 回调
     */
    public void showCashRewardWithMode(@NonNull Activity activity, int mode, @NonNull ErrorCallback errorCallback) {
        // Amount -1 and reward type 10 are the same defaults that showCashRewardWithAmount fills
        // in for its own missing values.
        showCashRewardDialog(activity, -1, 10, mode, errorCallback);
    }

    /**
     * 获取金币图标
     * @return 图标为 -1 时返回默认图标 to_ic_wd_coin, 找不到资源时返回 null
     */
    public static Drawable getCoinDrawable() {
        // Only -1 maps to to_ic_wd_coin. Because the field starts at 0, a lookup before
        // initLocation uses resource id 0, not the default icon.
        int resId = iconRes;
        if (iconRes == -1) {
            resId = R.drawable.to_ic_wd_coin;
        }
        // A NotFoundException is printed and the method falls through to return null, so callers
        // must handle a null drawable.
        try {
            return ContextCompat.getDrawable(ActivityStack.getApplication(), resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 展示领现金奖励dialog, 该接口控制默认金额
     *
     * @param activity activity
     * @param errorCallback 回调
     */
    public void showCashRewardWithAmount(@NonNull Activity activity, float rewardAmount, @NonNull ErrorCallback errorCallback) {
        // Reward type 10 and mode -1 are filled in; the amount comes from the caller.
        showCashRewardDialog(activity, rewardAmount, 10, -1, errorCallback);
    }

    public void showCashRewardWithAmountAndType(@NonNull Activity activity, float rewardAmount, int rewardType, @NonNull ErrorCallback errorCallback) {
        // Mode -1 is filled in; the amount and type come from the caller.
        showCashRewardDialog(activity,  rewardAmount, rewardType, -1, errorCallback);
    }


    /**
     * 展示领现金奖励dialog
     *
     * @param activity activity
     * @param rewardAmount 默认金额
     * @param rewardType 奖励类型
     * @param mode 模式
     * @param errorCallback 回调
     */
    public void showCashRewardDialog(@NonNull Activity activity, float rewardAmount, int rewardType, int mode, @NonNull ErrorCallback errorCallback) {
        // The checks run in order: gate, then token, then ratio. Each failure after the gate
        // reaches errorCallback without replacing rewardCallback.
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        LogUtils.debug("ToSdk", TAG, "showCashReward");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            LogUtils.info("ToSdk", "appId为空, 未初始化");
            if (errorCallback != null) {
                errorCallback.onError("初始化异常，appId为空");
            }
            return;
        }
        if (!isCashRewardAvailable()) {
            LogUtils.info("ToSdk", "cash reward is not available");
            if (errorCallback != null) {
                errorCallback.onError("cash reward is not available");
            }
            return;
        }
        // Stored only after every check passes, so a refused request leaves the earlier
        // rewardCallback in place.
        rewardCallback = errorCallback;
        // RewardReceiveDialog needs both a profile and a login. Missing either one shows
        // WxLoginRewardDialog with type 1 and the same amount and mode.
        if (UserInfoManager.getInstance().hasProfile()) {
            if (UserInfoManager.getInstance().isLoggedIn()) {
                RewardReceiveDialog.show(activity, rewardAmount, rewardType, mode);
            } else {
                WxLoginRewardDialog.showRewardDialog(activity, 1, rewardAmount, mode);
            }
        } else {
            WxLoginRewardDialog.showRewardDialog(activity, 1, rewardAmount, mode);
        }
    }


    /**
     * 展示现金余额dialog
     *
     * @param activity activity
     * @param listener 回调
     */
    public void showCashBalancePage(@NonNull Activity activity, @NonNull WithdrawCallback listener) {
        // The gate is checked here and again in showCashBalanceDialog. The request code and mode
        // both default to -1 through showCashBalancePageWithCode.
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        showCashBalancePageWithCode(activity, -1, listener);
    }

    public void showCashBalancePageWithCode(Activity activity, int requestCode, WithdrawCallback listener) {
        // Passes mode -1 on to showCashBalanceDialog.
        showCashBalanceDialog(activity, requestCode, -1, listener);
    }


    /**
     * 展示现金余额dialog
     * @param activity activity
     * @param requestCode 请求码
     * @param listener 回调
     */
    public void showCashBalanceDialog(Activity activity, int requestCode,  int mode, WithdrawCallback listener) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        LogUtils.debug("ToSdk", TAG, "showCashBalance");
        // Unlike the reward path, a missing token only shows a toast. The listener is not called,
        // and the static fields keep their old values.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            ToastUtils.showToast("appId为空, 未初始化");
            return;
        }
        this.listener = listener;
        this.requestCode = requestCode;
        // With a profile, the balance dialog opens directly. Without one, WxLoginRewardDialog
        // opens with type 2, amount -1f and the given mode.
        if (UserInfoManager.getInstance().hasProfile()) {
            CashBalanceDialog.showCashBalance(activity);
        } else {
            WxLoginRewardDialog.showRewardDialog(activity, 2, -1f, mode);
        }

    }


    /**
     * 获取配置
     *
     * @param callback 回调 兑换比
     */
    public void fetchWithdrawConfig(RatioCallback callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // Refreshes user info from the server, then reports the ratio held by UserInfoManager. If
        // the body does not parse, the callback still gets onSuccess, using the ratio from
        // whatever user info was already stored.
        RemoteApi.getSysUserInfo(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String json) {
                UserInfo userInfo = UserInfo.parse(json);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (callback != null) {
                    callback.onSuccess(UserInfoManager.getInstance().getRatio());
                }
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    callback.onError(failMsg);
                }
            }
        });
    }


    /**
     * 领取金币奖励
     *
     * @param coins  金币
     * @param callback 回调
     */
    public void getCoinsReward(float coins, @NonNull BalanceCallback callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        LogUtils.debug("ToSdk", TAG, "getCoinsReward");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            ToastUtils.showToast("appId为空, 未初始化");
            return;
        }
        // Zero or negative coins are refused before any request. doCheckIn, by contrast, accepts
        // 0.
        if (coins <= 0) {
            if (callback != null) {
                callback.onError("领取金币必须大于0");
            }
            return;
        }
        // An empty user id is sent when no user info is loaded.
        String userId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        // Scales coins to server units and casts to int, which drops fractions. With coinRate
        // 10000 the factor is 1, so 2.5 coins become 2; with coinRate 100 they become 250.
        int money = (int) (coins * (WithdrawManager.COIN_RATE / WithdrawManager.coinRate));
        RemoteApi.doGoldAward(UserInfoManager.getInstance().getToken(), userId, String.valueOf(money), new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String json) {
                CheckinInfo info = CheckinInfo.parse(json);
                if (info != null) {
                    UserInfoManager.getInstance().update(info);
                }
                // The balance is read after update, so it reflects the reply when the reply
                // parsed. If it did not parse, the old points are still reported as success.
                if (callback != null) {
                    callback.onSuccess(remainingBalance());
                }
                // The widget refresh runs after the callback on every successful reply.
                WithdrawWidgetManager.getInstance().fetchWithdrawInfo();
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    callback.onError(failMsg);
                }
            }
        });
    }

    /**
     * 消耗金币
     *
     * @param coins  金币
     * @param callback 回调
     */
    public void consumeCoins(float coins, @NonNull AmountCallback callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // Non-positive amounts are refused before any request is made.
        if (coins <= 0) {
            if (callback != null) {
                callback.onError("消耗金币必须大于0");
            }
            return;
        }
        LogUtils.debug("ToSdk", TAG, "consumeCoins");
        String userId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        // Same truncating scale and the same update-then-callback-then-refresh order as
        // getCoinsReward; the request goes to doGoldConsume.
        int money = (int) (coins * (WithdrawManager.COIN_RATE / WithdrawManager.coinRate));
        RemoteApi.doGoldConsume(UserInfoManager.getInstance().getToken(), userId, String.valueOf(money), new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String json) {
                CheckinInfo info = CheckinInfo.parse(json);
                if (info != null) {
                    UserInfoManager.getInstance().update(info);
                }
                if (callback != null) {
                    callback.onSuccess(remainingBalance());
                }
                WithdrawWidgetManager.getInstance().fetchWithdrawInfo();
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    callback.onError(failMsg);
                }
            }
        });
    }


    /**
     * 拉取金币余额信息
     *
     * @param callback 回调
     */
    public void fetchCoinInfo(BalanceCallback callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // Same refresh as fetchWithdrawConfig, but it reports remainingBalance. A body that fails
        // to parse still yields onSuccess with the previously stored points.
        RemoteApi.getSysUserInfo(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String json) {
                UserInfo userInfo = UserInfo.parse(json);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (callback != null) {
                    callback.onSuccess(remainingBalance());
                }
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    callback.onError(failMsg);
                }
            }
        });
    }

    /**
     * 拉取登录信息
     *
     * @param callback 回调
     */
    public void fetchBalanceInfo(sdk.core.withdraw.UserInfo callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        RemoteApi.getSysUserInfo(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String json) {
                // This UserInfo is com.to.base.network2.UserInfo. The callback parameter's type
                // has the same simple name in this class's package, which is why it is spelled out
                // in full.
                UserInfo userInfo = UserInfo.parse(json);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (callback != null) {
                    // Reports login state and user data through getBalanceInfo, built from the
                    // user info stored just above or from the earlier one if parsing failed.
                    callback.onSuccess(getBalanceInfo());
                }
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    callback.onError(failMsg);
                }
            }
        });
    }

    /**
     * 执行签到
     *
     * @param coins 签到金币
     */
    public void doCheckIn(float coins, CoinCallback callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        LogUtils.debug("ToSdk", TAG, "doCheckIn");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            ToastUtils.showToast("appId为空, 未初始化");
            return;
        }
        // Zero coins are allowed, so a check-in without a reward still goes to the server; only
        // negative amounts are refused.
        if (coins < 0) {
            if (callback != null) {
                callback.onError("签到金币必须大于等于0");
            }
            return;
        }
        String userId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        // Same truncating scale as getCoinsReward; the request goes to RemoteApi.award.
        int money = (int) (coins * (WithdrawManager.COIN_RATE / WithdrawManager.coinRate));
        RemoteApi.award(UserInfoManager.getInstance().getToken(), userId, String.valueOf(money), new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String json) {
                CheckinInfo info = CheckinInfo.parse(json);
                if (info != null) {
                    UserInfoManager.getInstance().update(info);
                    // onSuccess fires only when the body parses. For an unparseable body the
                    // callback gets onError.
                    if (callback != null) {
                        callback.onSuccess(info.getTotalCheckinDays(), remainingBalance());
                    }
                } else if (callback != null) {
                    callback.onError("parse error");
                }
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    callback.onError(failMsg);
                }
            }
        });
    }


    /**
     * 注册登录成功本地广播, 收到一次后自动注销
     *
     * @param callback 回调
     */
    public void registerLoginReceiver(final UserInfoCallback callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // Any earlier receiver is unregistered first, so only the latest callback is notified and
        // the older one never fires.
        if (this.loginReceiver != null) {
            LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                    .unregisterReceiver(this.loginReceiver);
        }
        this.loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On the first action_wx_login broadcast, the receiver reports getBalanceInfo and
                // then removes itself. Each registration therefore delivers at most one
                // notification.
                if (callback != null) {
                    callback.onSuccess(getBalanceInfo());
                }
                // The field still holds this receiver here, because a newer registration would
                // already have unregistered it.
                LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                        .unregisterReceiver(loginReceiver);
                loginReceiver = null;
            }
        };
        // Registers with the application context from ActivityStack, so registration does not
        // depend on a particular activity.
        LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                .registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
    }

    /**
     * The user's points in coins at coinRate, cut (not rounded) to two decimals, or whole when the
     * rate is COIN_RATE.
     */
    private static float remainingBalance() {
        float points = UserInfoManager.getInstance().getPoints();
        // Example: with coinRate 100 and 12345 points, the value is 12345 / (10000 / 100) =
        // 123.45, formatted as "%.2f". With coinRate 10000 the value is 12345 / 1, formatted as
        // "%.0f". Because BigDecimal is built from Float.toString, the cut works on the printed
        // decimal digits.
        float rate = WithdrawManager.coinRate;
        // 固定两位小数，向下取整
        String remainCoin = String.format(Locale.US, WithdrawManager.COIN_RATE - rate == 0 ? "%.0f" : "%.2f",
                new BigDecimal(Float.toString(points / (WithdrawManager.COIN_RATE / rate))).setScale(2, BigDecimal.ROUND_DOWN).floatValue());
        // The formatted string is handed to DeviceUtils.toFloat to produce the returned value.
        return DeviceUtils.toFloat(remainCoin);
    }

    /**
     * Without loaded user info it reports not logged in. Login state means a non-empty WeChat union id.
     */
    private UserInfoWrapper getBalanceInfo() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        boolean isLogin = userInfo != null && !TextUtils.isEmpty(userInfo.getWechatUnionId());
        // Used by fetchBalanceInfo and the login receiver. The wrapper's userInfo may be null.
        return new UserInfoWrapper(isLogin, userInfo);
    }

    /**
     * 拉取提现档位, 计算当前档位、下一档位及距下一档位所差金币
     *
     * @param callback 回调
     */
    public void fetchWithdrawList(WithdrawInfoCallback callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // The user id is captured when the call starts, while the token is read again each time a
        // source loads.
        final String sysUserId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        Source local = new Source() {
            @Override
            public void load(ResponseCallback callback) {
                RemoteApi.getWithdrawConfig(UserInfoManager.getInstance().getToken(), sysUserId, callback);
            }
        };
        Source remote = new Source() {
            @Override
            public void load(ResponseCallback callback) {
                RemoteApi.listPayWithdrawConfigList(UserInfoManager.getInstance().getToken(), sysUserId, callback);
            }
        };
        // Both config lists are requested through collectSources, and their bodies arrive together
        // in one list. Bodies that fail to parse are skipped, and the rest are merged into one
        // tier list.
        RemoteApi.collectSources(local, remote).start(new com.to.base.network2.ResultCallback<String>() {
            @Override
            public void onSuccess(List<String> list) {
                if (callback != null) {
                    List<WithdrawConfigBean> lists = new ArrayList<>();
                    for (String body : list) {
                        WithdrawConfigList configList = WithdrawConfigList.parse(body);
                        if (configList != null) {
                            lists.addAll(configList.withdrawConfigs);
                        }
                    }
                    // Sorting ascending by gold makes the order of the bodies irrelevant. It also
                    // lets the loop below stop at the first tier the user has not reached.
                    Collections.sort(lists, new Comparator<WithdrawConfigBean>() {
                        @Override
                        public int compare(WithdrawConfigBean b1, WithdrawConfigBean b2) {
                            return DeviceUtils.toInt(b1.getGold()) - DeviceUtils.toInt(b2.getGold());
                        }
                    });
                    if (lists.size() > 0) {
                        String currentIncome = null;
                        String nextIncome = null;
                        int goldGap = 0;
                        int currentGold = UserInfoManager.getInstance().getPoints();
                        // Example: tiers 1000→0.3, 5000→1 and 20000→5 with 6000 points. The first
                        // two tiers are reached, so current is 1; the next tier is 20000, giving
                        // next 5 and a gap of 14000. Below every tier, current stays 0; at or
                        // above every tier, next and the gap stay 0.
                        for (int i = 0; i < lists.size(); i++) {
                            WithdrawConfigBean configBean = lists.get(i);
                            int gold = DeviceUtils.toInt(configBean.getGold());
                            if (currentGold < gold) {
                                nextIncome = configBean.getIncome();
                                goldGap = gold - currentGold;
                                break;
                            } else {
                                currentIncome = configBean.getIncome();
                            }
                        }
                        // Income strings become floats; a side with no matching tier becomes 0.
                        float current = currentIncome != null ? DeviceUtils.toFloat(currentIncome) : 0f;
                        float next = nextIncome != null ? DeviceUtils.toFloat(nextIncome) : 0f;
                        WithdrawInfo progress = new WithdrawInfo();
                        progress.curWithdrawCash = current;
                        progress.nextWithdrawCash = next;
                        progress.nextWithdrawNeedCoins = goldGap;
                        callback.onSuccess(progress);
                        return;
                    }
                }
                // An empty merged list, for example when no body parsed, falls through here to
                // onError with "parse error".
                if (callback != null) {
                    callback.onError("parse error");
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }


    public void resetBalance(StatusCallback callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        RemoteApi.clearCommonUserGoldCoin(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String message) {
                // Points are set to 0 locally without reading the reply body; the callback and the
                // widget refresh follow.
                UserInfoManager.getInstance().setPoints(0);
                if (callback != null) {
                    callback.onSuccess();
                }
                WithdrawWidgetManager.getInstance().fetchWithdrawInfo();
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    callback.onError(failMsg);
                }
            }
        });
    }

    public void openActivityConfig(final Activity activity) {
        // This call does not check initSuccess. A failed request shows the failure message as a
        // toast.
        RemoteApi.getDrawConfig(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String body) {
                LotteryActivityConfig config = LotteryActivityConfig.fromJson(body);
                // The lottery screen starts only if the config parsed and the activity is not
                // finishing when the reply arrives.
                if (config != null && !activity.isFinishing()) {
                    LotteryActivity.start(activity, config);

                } else {
                    LogUtils.debug("ToSdk", TAG, "activityConfig为空");
                }
            }

            @Override
            public void onFailure(int code, String failMsg) {
                LogUtils.debug("ToSdk", TAG, "failMsg = " + failMsg);
                ToastUtils.showToast(failMsg);
            }
        });
    }

    public void queryGoldByType(int type, final CountCallback callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        RemoteApi.handleCommonUserGold(type, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String body) {
                try {
                    // A body that does not parse is logged and reported through onError.
                    JSONObject json = new JSONObject(body);
                    if (callback != null) {
                        // optInt yields 0 when "gold" is absent, so such a reply is reported as
                        // success with 0.
                        callback.onSuccess(json.optInt("gold"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("parse error");
                    }
                }
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    callback.onError(failMsg);
                }
            }
        });
    }

    public void queryGold(final CountCallback callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        RemoteApi.getCommonUserGold(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    if (callback != null) {
                        // Same parsing as queryGoldByType: a missing "gold" reads as 0, and a
                        // non-JSON body is reported as "parse error".
                        callback.onSuccess(json.optInt("gold"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("parse error");
                    }
                }
            }

            // Failures are passed to the callback.
            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    callback.onError(failMsg);
                }
            }
        });
    }

    public void queryBalanceWithAmount(String key, double amount, final ResultCallback<Double> callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // A null or empty key is refused locally and logged, and no request is sent.
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            LogUtils.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        RemoteApi.handleCommonUserNum(key, amount, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // optDouble gives NaN when "num" is absent, and that NaN is passed to
                    // onSuccess unchanged.
                    double result = json.optDouble("num");
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("parse error");
                    }
                }
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    callback.onError(failMsg);
                }
            }
        });
    }

    public void fetchConfigValue(String key, String field, final ResultCallback<String> callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            LogUtils.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        // Sends the key and field through setCommonUserConfig and reports the reply's "config"
        // string. optString gives an empty string when that entry is absent.
        RemoteApi.setCommonUserConfig(key, field, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    String result = json.optString("config");
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("parse error");
                    }
                }
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    callback.onError(failMsg);
                }
            }
        });
    }

    public void fetchConfig(String key, final ResultCallback<String> callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            LogUtils.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        // Same key check and reply handling as fetchConfigValue, except getCommonUserConfig takes
        // only the key.
        RemoteApi.getCommonUserConfig(key, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    String result = json.optString("config");
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("parse error");
                    }
                }
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    callback.onError(failMsg);
                }
            }
        });
    }

    public void fetchWithdrawRecord(int page, final CashCallback callback) {
        // This call does not check initSuccess. The user id comes from
        // UserInfoManager.getSysUserId, and the page number is sent as given.
        RemoteApi.reportUserActiveValue(UserInfoManager.getInstance().getSysUserId(), page, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String body) {
                ActivePlan plan = ActivePlan.parse(body);
                if (plan != null) {
                    if (callback != null) {
                        // A parsed plan is reported as a CoinPair of the active day count and the
                        // value.
                        CoinPair withdrawRecord = new CoinPair(plan.getActiveDayCount(), plan.getValue());
                        callback.onSuccess(withdrawRecord);
                    }
                }
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    // Failures also pass the numeric code, unlike the other callbacks in this
                    // class.
                    callback.onError(code, failMsg);
                }
            }
        });
    }

    public void fetchWithdrawRecords(final CashCallback callback) {
        // Same handling as fetchWithdrawRecord, but without a page number, using
        // getUserActiveValue.
        RemoteApi.getUserActiveValue(UserInfoManager.getInstance().getSysUserId(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String body) {
                ActivePlan plan = ActivePlan.parse(body);
                if (plan != null) {
                    if (callback != null) {
                        CoinPair withdrawRecord = new CoinPair(plan.getActiveDayCount(), plan.getValue());
                        callback.onSuccess(withdrawRecord);
                    }
                }
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    callback.onError(code, failMsg);
                }
            }
        });
    }


    public void queryBalance(String key, final ResultCallback<Double> callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            LogUtils.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        // Same key check and "num" parsing as queryBalanceWithAmount, but with no amount, using
        // getCommonUserNum.
        RemoteApi.getCommonUserNum(key, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    double result = json.optDouble("num");
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("parse error");
                    }
                }
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (callback != null) {
                    callback.onError(failMsg);
                }
            }
        });
    }

}
