package popup.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import app.screen.AccelerateActivity;
import app.screen.NetOptimizeActivity;
import app.screen.PopupActivity;

import com.lanlevio.cleaner.function.splash.SplashSource;

import java.util.List;

import new_.double_.if_.double_.AdConfig;
import new_.double_.if_.double_.ConfigHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import power.BatteryNotifyActivity;

/** The screens shown from outside the app, as the Application's receivers and the screens' intents open them. */
@RunWith(RobolectricTestRunner.class)
public class OutsideAppScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(ConfigHolder.class, "adConfig", null);
    }

    private boolean started(Class<?> screen) {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The system's battery state, as the phone reports and broadcasts it. */
    private List<ShadowAlarmManager.ScheduledAlarm> batteryAt(int level) {
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void theLiveWallpapersIconClickReachesTheAppAndOpensTheSpeedUp() {
        app.sendBroadcast(new Intent("live_wall_paper_icon_click_action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started(AccelerateActivity.class));
    }

    @Test
    public void aBatteryDropOpensTheBatteryScreenAtTheFirstThresholdCrossedWhenTheConfigAllowsIt() {
        // the external guide config is off until the backend turns it on: no screen
        batteryAt(25);
        assertEquals(0, batteryAt(18).size());

        AdConfig config = new AdConfig();
        config.enabled = true;
        config.custom = new AdConfig.AdSlot2();
        config.custom.enabled = true;
        ReflectionHelpers.setStaticField(ConfigHolder.class, "adConfig", config);
        batteryAt(25);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = batteryAt(18);
        assertEquals(1, alarms.size());
        Intent screen = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(20, screen.getIntExtra("intent_key_battery", 0));
        // the alarm goes off at once and opens the screen
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarms.get(0));
        assertTrue(started(BatteryNotifyActivity.class));

        // still under 20: nothing new; then a drop past 15 and 10 at once names 15
        assertEquals(0, batteryAt(16).size());
        alarms = batteryAt(8);
        assertEquals(1, alarms.size());
        assertEquals(15, shadowOf(alarms.get(0).operation).getSavedIntent().getIntExtra("intent_key_battery", 0));
    }

    @Test
    public void aPopupOpensTheScreenOfItsTypeAndAnUnknownTypeClosesAtOnce() {
        Intent intent = new Intent(app, PopupActivity.class);
        SplashSource.putSplashSource(intent, 8);
        ActivityController<PopupActivity> popup = Robolectric.buildActivity(PopupActivity.class, intent).setup();
        popup.get().findViewById(com.lanlevio.cleaner.R.id.tv_action1).performClick();
        assertTrue(started(NetOptimizeActivity.class));
        assertTrue(popup.get().isFinishing());

        SplashSource.putSplashSource(intent, 0);
        assertTrue(Robolectric.buildActivity(PopupActivity.class, intent).create().get().isFinishing());
    }
}
