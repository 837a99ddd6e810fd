package popup.receiver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.provider.AMM;
import com.lib.common.crypto.CryptoUtil;
import com.lib.common.utils.AppUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;

import com.lib.common.base.BaseApplication;
import app.screen.AccelerateActivity;
import app.screen.LockScreenActivity;
import app.screen.PopupActivity;
import app.screen.PowerConnectedActivity;

public class SystemEventReceiver extends BroadcastReceiver {
    private boolean screenOff;
    private boolean suppressNext;

    public static final int NETWORK_NONE = -1;
    private int lastNetworkType;

    public SystemEventReceiver() {
        lastNetworkType = NETWORK_NONE;
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            lastNetworkType = info.getType();
        }
    }


    public static void register(Context context) {
        SystemEventReceiver receiver = new SystemEventReceiver();
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(CryptoUtil.decrypt(""));
        receiverFilter.addAction(CryptoUtil.decrypt(""));
        receiverFilter.addAction(CryptoUtil.decrypt(""));
        receiverFilter.addAction(CryptoUtil.decrypt(""));
        receiverFilter.addAction(CryptoUtil.decrypt(""));
        receiverFilter.addAction(CryptoUtil.decrypt(""));
        // live wallpaper, desktop float
        receiverFilter.addAction("live_wall_paper_icon_click_action");
        receiverFilter.addAction("live_wall_paper_icon_show_action");
        receiverFilter.setPriority(1000);
        receiverFilter.addAction(CryptoUtil.decrypt(""));
        try {
            context.registerReceiver(receiver, receiverFilter);
        } catch (Exception ignored) {
        }
    }

    public static void scheduleReminder(Context context, @SplashSource.SplashSourceType int popupType) {
        boolean isEnable = false;
        try {
            // reflective check whether this popup may be shown
            isEnable = (boolean) Class.forName(CryptoUtil.decrypt("")).getDeclaredMethod(CryptoUtil.decrypt(""), int.class).invoke(null, popupType);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        if (isEnable) {
            Intent intent = new Intent(context, PopupActivity.class);
            SplashSource.putSplashSource(intent, popupType);
            if (!(context instanceof Activity)) {
                // starting an activity from a non-activity context needs a new task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (AMM.isH(context)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            long triggerAtTime = Calendar.getInstance().getTimeInMillis();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
            }
            try {
                // second reflective call once the popup is scheduled
                Class.forName(CryptoUtil.decrypt("")).getDeclaredMethod(CryptoUtil.decrypt(""), int.class).invoke(null, popupType);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.isEmpty(intent.getAction()))
            return;

        if (intent.getAction().equals(CryptoUtil.decrypt(""))) {
            scheduleReminder(context, 6);
        } else if (intent.getAction().equals(CryptoUtil.decrypt(""))) {
            suppressNext = false;
            scheduleReminder(context, 10);
        } else if (intent.getAction().equals(CryptoUtil.decrypt(""))) {
            suppressNext = true;
            PowerConnectedActivity.launchIfPowerConnected(context);
        } else if (intent.getAction().equals(CryptoUtil.decrypt(""))) {
            scheduleReminder(context, 7);
            screenOff = false;
        } else if (intent.getAction().equals(CryptoUtil.decrypt(""))) {
            screenOff = true;
        } else if (intent.getAction().equals(CryptoUtil.decrypt(""))) {
            TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            int callState = telephonyManager.getCallState();
            if (screenOff && callState == TelephonyManager.CALL_STATE_IDLE) {
                if (suppressNext) {
                    suppressNext = false;
                    return;
                }
                LockScreenActivity.launchIfDue(context);
            }
        } else if (intent.getAction().equals(CryptoUtil.decrypt(""))) {
            onNetworkChanged(context);
        } else if (intent.getAction().equals("live_wall_paper_icon_click_action")) {
            AppUtils.bringAppToFront(context);
            AccelerateActivity.launchAuto(context, 14);
            EventBuilder.create("click_desktop_float").send();
        } else if (intent.getAction().equals("live_wall_paper_icon_show_action")) {
            EventBuilder.create("show_desktop_float").send();
        }
    }

    private void onNetworkChanged(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        int type = NETWORK_NONE;
        if (info != null) {
            type = info.getType();
        }

        if ((type != lastNetworkType) && (type >= 0)) {
            scheduleReminder(context, 8);
        }
        lastNetworkType = type;
    }
}
