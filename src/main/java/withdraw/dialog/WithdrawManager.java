/*
 * Singleton entry point to the withdraw features. It fetches user info from RemoteApi, refreshes
 * the cached data in UserInfoManager, and reports balances or red packet rewards through
 * callbacks. openWithdrawPage and showCardReward only store their arguments in static fields and
 * then start a screen, and each call replaces the previous values. WithdrawDialog later reads
 * userLevel and withdrawCallback, so openWithdrawPage must run before a withdrawal is submitted.
 * fetchUserInfo hands its callback to the sdk.core.withdraw WithdrawManager.
 */
package withdraw.dialog;

import android.app.Activity;

import com.to.base.common.DeviceUtils;
import com.to.base.common.LogUtils;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.UserInfo;

import sdk.core.withdraw.UserInfoCallback;
import app.user.UserInfoManager;
import withdraw.dialog.form.RedPacketCardDialog;
import app.withdraw.ui.WithdrawActivity;

public class WithdrawManager {
    private static final String TAG = "ToWithdraw2Manager";

    /**
     * Shared with WithdrawDialog, which reports withdrawal results here. It is null until
     * openWithdrawPage runs and is overwritten by each later call.
     */
    public static WithdrawCallback withdrawCallback;
    public static AbstractWithdrawListener cardRewardCallback;

    /**
     * Level passed to openWithdrawPage, which WithdrawDialog checks against the config's required
     * level. It stays 0 until first set.
     */
    public static int userLevel;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * guarantees it is created once.
     */
    private static class InstanceHolder {
        private static final WithdrawManager INSTANCE = new WithdrawManager();
    }

    public static WithdrawManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private WithdrawManager() {
    }

    public void openWithdrawPage(final Activity activity, final int userLevel, final WithdrawCallback callback) {
        LogUtils.debug("ToSdk", TAG, "showWithdrawPage");
        WithdrawManager.userLevel = userLevel;
        withdrawCallback = callback;
        WithdrawActivity.start(activity);
    }

    public void fetchRedPacketBalance(final BalanceCallback callback) {
        LogUtils.debug("ToSdk", TAG, "getRedPacketBalance");
        RemoteApi.getSysUserInfo(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                final UserInfo userInfo = UserInfo.parse(data);
                if (userInfo != null) {
                    // A response that fails to parse leaves the cached user info unchanged, yet
                    // onBalanceLoaded still fires with the old balance.
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }

                if (callback != null) {
                    callback.onBalanceLoaded((float) UserInfoManager.getInstance().getBalance());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onBalanceError(errorMsg);
                }
            }
        });
    }

    public boolean isCardRewardAvailable() {
        // Compares the cached price, the value fetchCardBalance reports, with 95: a price of 94
        // allows the card reward, while 95 does not.
        return UserInfoManager.getInstance().getPrice() < 95;
    }

    public void showCardReward(final Activity activity, final AbstractWithdrawListener callback) {
        LogUtils.debug("ToSdk", TAG, "showCardReward");

        // When the reward is unavailable the listener gets onError, and neither the static field
        // nor the dialog is touched.
        if (!isCardRewardAvailable()) {
            LogUtils.debug("ToSdk", "card reward is not available");

            if (callback != null) {
                callback.onError("card reward is not available");
            }
            return;
        }

        // Stored in a static field so it outlives this call; the listener stays reachable until
        // the next showCardReward replaces it.
        cardRewardCallback = callback;
        RedPacketCardDialog.launch(activity);
    }

    public void fetchCardBalance(final BalanceCallback callback) {
        LogUtils.debug("ToSdk", TAG, "getCardBalance");
        RemoteApi.getSysUserInfo(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                final UserInfo userInfo = UserInfo.parse(data);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }

                if (callback != null) {
                    // Same flow as fetchRedPacketBalance, but it reports the price instead of the
                    // balance.
                    callback.onBalanceLoaded((float) UserInfoManager.getInstance().getPrice());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onBalanceError(errorMsg);
                }
            }
        });
    }

    public void fetchRedPacketReward(final RedPacketCallback callback) {
        LogUtils.debug("ToSdk", TAG, "getRedPacketReward");
        RemoteApi.doRedPacketAwardByThere(UserInfoManager.getInstance().getSysUserId(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                final CheckinInfo checkinInfo = CheckinInfo.parse(data);
                // If the response fails to parse, the caller is answered through the error
                // callback.
                if (checkinInfo != null) {
                    UserInfoManager.getInstance().update(checkinInfo);

                    if (callback != null) {
                        // The balance is read after update(checkinInfo), so it reflects the cached
                        // user info as refreshed by this response.
                        callback.onRedPacketSuccess(DeviceUtils.toFloat(checkinInfo.getCurrentRedpacket()), (float) UserInfoManager.getInstance().getBalance());
                    }
                } else if (callback != null) {
                    callback.onRedPacketError("failed to parse red packet reward");
                }
            }

            @Override
            public void onFailure(final int errorCode, final String errorMsg) {
                if (callback != null) {
                    callback.onRedPacketError(errorMsg);
                }
            }
        });
    }

    public void fetchUserInfo(final UserInfoCallback callback) {
        LogUtils.debug("ToSdk", TAG, "getToUserInfo");
        // Delegates entirely to registerLoginReceiver on the sdk.core.withdraw WithdrawManager.
        sdk.core.withdraw.WithdrawManager.getInstance().registerLoginReceiver(callback);
    }
}
