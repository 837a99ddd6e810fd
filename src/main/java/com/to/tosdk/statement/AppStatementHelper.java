/*
 * Decides whether the privacy statement must be shown, shows it at most once per show() call, and
 * records agreement in the "sp_name_tosdk" preferences. init copies local defaults (texts, URLs
 * and layout overrides) from InitConfig2, and the getters prefer non-empty values from
 * AppConfigManager.config over those defaults. show() returns early when agreement is already
 * stored. Otherwise it opens the dialog at once if config has loaded, or polls for up to three
 * seconds first. showDialog hands AppStatementDialog a wrapper callback that forwards each event
 * to the global callback and then to the per-call listener, and on agree goes through
 * saveAgreement.
 */
package com.to.tosdk.statement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import app.ad.interfaces.AppConfigManager;
import app.ad.interfaces.LifecycleHelper;
import com.to.base.common.LogUtils;
import com.to.tosdk.InitConfig2;

public class AppStatementHelper {

    private static final String TAG = "ToAppStatementHelper";
    /**
     * Set only by init, when agreement is already stored and a callback is given, or by
     * saveAgreement. It is never reset to false here.
     */
    private static boolean agreed;
    public static boolean suppressed;
    /**
     * Kept so showDialog can stop polling once the dialog is being shown.
     */
    private static CountDownTimer countdownTimer;
    public static String detailText;
    public static String userAgreementUrl;
    public static String privacyPolicyUrl;
    public static int retainLayoutOverride;
    public static int appLayoutOverride;

    /**
     * Guards showDialog against repeat entry from timer ticks. show() resets it for each new
     * request.
     */
    private static boolean dialogShowing;
    /**
     * 隐私政策弹窗回调
     */
    public static StatementCallback callback;

    public static boolean isAgreed() {
        return agreed;
    }

    public static String getUserAgreementUrl(){
        String conf = null;
        if (AppConfigManager.config != null){
            conf = AppConfigManager.config.getServiceAgreementUrl();
        }
        // Remote config wins when non-empty. For example, with config null or an empty URL, the
        // init value from config.packageTag is returned.
        return TextUtils.isEmpty(conf) ? userAgreementUrl : conf;
    }

    public static String getDetailText(){
        String conf = null;
        if (AppConfigManager.config != null){
            conf = AppConfigManager.config.getAgreementIntro();
        }
        return TextUtils.isEmpty(conf) ? detailText : conf;
    }

    public static String getPrivacyPolicyUrl() {
        String conf = null;
        if (AppConfigManager.config != null){
            conf = AppConfigManager.config.getPrivacyAgreementUrl();
        }
        return TextUtils.isEmpty(conf) ? privacyPolicyUrl : conf;
    }

    /**
     * Must run before the dialogs read these defaults. A layout override of 0 leaves the bundled
     * layouts in use.
     */
    public static void init(Context context, InitConfig2 config, StatementCallback cb) {
        detailText = config.channelId;
        userAgreementUrl = config.packageTag;
        privacyPolicyUrl = config.mediaId;
        appLayoutOverride = config.maxRetry;
        retainLayoutOverride = config.adSlotType;

        SharedPreferences sp = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        boolean sdkAgreed = sp.getBoolean("sp_key_is_app_statement_agreed", false);
        // With a null cb the stored flag is read but neither agreed nor callback changes.
        if (cb != null) {
            if (sdkAgreed) {
                LogUtils.debug(TAG, "已同意过直接回调");
                agreed = true;
                // false marks agreement that comes from storage rather than from a tap.
                cb.onAgree(false);
            } else {
                AppStatementHelper.callback = cb;
            }
        }
    }

    /**
     * Persists first, so agreement survives even if a listener throws. Then it notifies the global
     * callback once, clearing it, and then the per-call listener.
     */
    private static void saveAgreement(boolean userInitiated, SharedPreferences sp, StatementCallback listener) {
        sp.edit().putBoolean("sp_key_is_app_statement_agreed", true).apply();
        agreed = true;
        if (callback != null){
            callback.onAgree(userInitiated);
            callback = null;
        }
        if (listener != null) {
            listener.onAgree(userInitiated);
        }
    }

    private static void showDialog(SharedPreferences sp, FragmentManager fm, StatementCallback listener) {
        LogUtils.debug(TAG, "showAppStatementDialog");
        // Ticks arrive every 50 ms, and onFinish can follow a tick, so without this flag a second
        // dialog could open.
        if (dialogShowing){
            return;
        }
        dialogShowing = true;
        cancelTimer();
        // When this returns true the dialog is not shown from here, and dialogShowing stays true
        // until the next show() call.
        if (LifecycleHelper.showPendingFragment()){
            return;
        }
        LogUtils.debug(TAG, "展示弹窗");
        AppStatementDialog.setCallback(new StatementCallback() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onDismiss();
                }

                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void onShown() {
                if (callback != null) {
                    callback.onShown();
                }
                if (listener != null) {
                    listener.onShown();
                }
            }

            @Override
            public void onDisagree() {
                if (callback != null) {
                    callback.onDisagree();
                }
                if (listener != null) {
                    listener.onDisagree();
                }
            }

            @Override
            public void onAgree(boolean userInitiated) {
                // The incoming flag is not consulted; saveAgreement always receives true, since
                // both dialogs report taps.
                saveAgreement(true, sp, listener);
            }

            @Override
            public void onClose() {
                if (callback != null) {
                    callback.onClose();
                }
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        AppStatementDialog.show4(fm);
    }


    public static void show(Context context,
                            FragmentManager fragmentManager,
                            StatementCallback listener) {

        // Reset so each explicit show() request can display the dialog again.
        dialogShowing = false;
        SharedPreferences sp = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        boolean sdkAgreed = sp.getBoolean("sp_key_is_app_statement_agreed", false);
        // Already agreed: only the per-call listener hears onAgree(false), and the global callback
        // is not notified.
        if (sdkAgreed) {
            if (listener != null) {
                listener.onAgree(false);
            }
            return;
        }

        if (AppConfigManager.configLoaded){
            showDialog(sp, fragmentManager, listener);
        } else {
            // Wait up to 3 seconds for the config to load before showing the dialog
            countdownTimer = new CountDownTimer(3 * 1000, 50) {
                @Override
                public void onTick(long l) {
                    if (AppConfigManager.configLoaded) {
                        showDialog(sp, fragmentManager, listener);
                    }
                }

                @Override
                public void onFinish() {
                    showDialog(sp, fragmentManager, listener);
                }
            };
            countdownTimer.start();
        }
    }

    /**
     * Nulling the field lets a later show() start a fresh timer.
     */
    private static void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

}
