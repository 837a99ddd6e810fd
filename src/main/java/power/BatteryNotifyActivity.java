/*
 * Shows a battery prompt screen. showNotification checks the config switches and skips when the
 * charging screen is the top started activity. Otherwise it schedules an alarm due now that
 * launches this activity with the battery level as an extra. The base activity then calls
 * readIntent and the text hooks. After the action button it calls setupAnimation, and when that
 * animation ends it shows the result through bindResultText.
 */
package power;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;

import java.util.Calendar;

import app.screen.PowerConnectedActivity;
import new_.double_.base.ActivityStack;
import new_.double_.if_.double_.ConfigHolder;
import new_.double_.umeng.UmengEvent;

public class BatteryNotifyActivity extends NotifyBaseActivity {
    /**
     * Extra key written by showNotification and read back in readIntent. Both must use the same
     * key for the level to reach the content text.
     */
    private static final String EXTRA_BATTERY_LEVEL = "intent_key_battery";

    /**
     * Set in readIntent and formatted into the content string by bindContentText.
     */
    private int batteryLevel;

    // Opens this screen through an alarm that fires right away, unless the charging screen is on top.
    public static void showNotification(Context context, int batteryLevel) {
        // The global switch and the battery config must both be on. A null battery config counts
        // as off.
        if (ConfigHolder.isEnabled()) {
            if (ConfigHolder.getBatteryConfig() != null && ConfigHolder.getBatteryConfig().enabled) {
                // The top-activity check runs only when some activity is started. With nothing
                // started, the screen is always scheduled.
                if (ActivityStack.getInstance().isAnyActivityStarted()) {
                    if (ActivityStack.getInstance().getTopStartedActivity() instanceof PowerConnectedActivity) {
                        return;
                    }
                }

                Intent intent = new Intent(context.getApplicationContext(), BatteryNotifyActivity.class);
                // SINGLE_TOP sends a repeat launch to onNewIntent when this screen is already on
                // top, and the base then resets the screen for the new level.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(EXTRA_BATTERY_LEVEL, batteryLevel);
                // Extras are not part of PendingIntent matching. FLAG_ONE_SHOT lets this pending
                // intent be sent only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The current wall-clock time makes the alarm due at once.
                long triggerAtMillis = Calendar.getInstance().getTimeInMillis();

                // From KitKat on, set may be deferred and batched, so setExact keeps the launch
                // immediate. Earlier versions deliver set exactly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                }
            }
        }
    }

    @Override
    void bindResultText(TextView resultText) {
        resultText.setText("优化完成\n电量使用时间延长");
        // Logged each time the result is bound, which the base does when the animation ends.
        UmengEvent.create("show_low_power_result").send();
    }

    @Override
    void bindLoadingText(TextView topText) {
        topText.setText("正在充电优化中...");
    }

    @Override
    void readIntent(Intent intent) {
        // Falls back to 20 when the launching intent carries no level.
        batteryLevel = intent.getIntExtra(EXTRA_BATTERY_LEVEL, 20);
        UmengEvent.create("show_low_power").send();
    }


    /**
     * Leaves the icon view untouched.
     */
    @Override
    void loadIcon(ImageView iconView) {

    }

    @Override
    void bindContentText(TextView contentText) {
        // The level fills the format argument of the string resource, and the text is parsed as
        // HTML.
        contentText.setText(Html.fromHtml(getString(R.string.battery_notify, batteryLevel)));
    }

    @Override
    void setupAnimation(LottieAnimationView animationView) {
        animationView.setImageAssetsFolder("lottie/battery_notify/images");
        animationView.setAnimation("lottie/battery_notify/data.json");
        animationView.playAnimation();
        // Called from the action-button click in the base, so the click event is logged here.
        UmengEvent.create("click_low_power_btn").send();
    }

    @Override
    protected int getLayoutId() {
        // Overrides the base layout. Every id the base binds must exist here, since most bound
        // views are used without null checks.
        return R.layout.activity_notify_battery;
    }
}
