/*
 * Reports attribution events through the Kuaishou TurboAgent SDK using the app ID, app name and
 * channel from the config. activate, purchase and register call init(false) first and then send on
 * every call. startApp sends a next-day-stay event at most once, and only on the calendar day
 * after the first-init time read through PrefsHelper. As in the Jrtt channel, init may defer for
 * phone-state permission when needCheck is true. Success or failure is reported through
 * reportEvent.
 */
package new_.double_.action;

import android.text.TextUtils;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.to.base.common.LogUtils;
import com.to.base.common.PrefsHelper;
import new_.double_.base.ActivityStack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p>描述：快手回传</p>
 */
public final class KuaishouChannel extends BaseActionApi {
    private static final String TAG = "ACTION_SDK_KSHOU";

    public KuaishouChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void startApp() {
        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventStartApp");
            // 首次初始化日期的下一天
            Calendar nextDay = Calendar.getInstance();
            // Adding one day through Calendar handles month and year ends. For example, day 31 of
            // a 31-day month rolls to day 1 of the next month before formatting.
            nextDay.setTimeInMillis(PrefsHelper.get("sp_name_sdk")
                    .getLong("sp_key_first_init_time"));
            nextDay.add(Calendar.DAY_OF_MONTH, 1);
            int nextDayFormatDate = formatDateAsInt(nextDay.getTimeInMillis());
            int todayFormatDate = formatDateAsInt(System.currentTimeMillis());
            boolean reportNextDayStay = PrefsHelper.get("sp_name_action")
                    .getBoolean("sp_key_next_day_stay");
            // All three conditions must hold: today is exactly the next calendar day, the stay has
            // not been reported yet, and init has already succeeded on this instance. startApp
            // never calls init itself. If that day passes without all three holding, the event is
            // never sent.
            if (todayFormatDate == nextDayFormatDate && !reportNextDayStay && initialized) {
                LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onNextDayStay");
                TurboAgent.onNextDayStay();
                PrefsHelper.get("sp_name_action").putBoolean(
                        "sp_key_next_day_stay", true);
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
        }
    }

    @Override
    public void activate() {
        init(false);

        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventActive");
            // Sent on every call; there is no once-only flag.
            TurboAgent.onAppActive();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
        }
    }

    @Override
    public void purchase() {
        init(false);

        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventPurchase");
            // Purchases are forwarded as TurboAgent's reward-video event.
            TurboAgent.onGameWatchRewardVideo();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
        }
    }

    @Override
    public void init(boolean needCheck) {
        if (initialized) {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "已经初始化!");
            return;
        }

        // Returning here without reportEvent or setting initialized leaves the next init(false)
        // free to proceed.
        if (needCheck) {
            if (!hasPhoneStatePermission()) {
                return;
            }
        }

        // Both values are required. A missing one reports a failure, and initialized stays false.
        if (TextUtils.isEmpty(payload.kshouAppId) ||
                TextUtils.isEmpty(payload.kshouAppName)) {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "快手appId或appName为空!");
            reportEvent(false, "快手appId或appName为空!");
            return;
        }

        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "初始化快手回传SDK Begin");
            TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(ActivityStack.getApplication())
                    .setAppId(payload.kshouAppId)
                    .setAppName(payload.kshouAppName)
                    .setAppChannel(payload.channel)
                    .setEnableDebug(true)
                    .build();
            TurboAgent.init(turboConfig);
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "初始化快手回传SDK End");

        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
            reportEvent(false, "NoClassDefFoundError，请检查[monitorsdk-xxx.aar]资源文件是否缺失");
            return;
        }

        // Set only after TurboAgent.init returns; startApp's next-day check depends on this flag.
        initialized = true;
        reportEvent(true, "");
    }

    @Override
    public void register() {
        init(false);

        try {
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, "onEventRegister");
            TurboAgent.onRegister();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", ActionManager.TAG, TAG, e.getMessage());
        }
    }

    /**
     * Formats in the default time zone as yyyyMMdd and parses the result, so equal ints mean the
     * same local calendar day. The fixed English locale keeps the digits parseable.
     */
    private static int formatDateAsInt(long timeMills) {
        String date = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
                .format(new Date(timeMills));
        return Integer.parseInt(date);
    }
}
