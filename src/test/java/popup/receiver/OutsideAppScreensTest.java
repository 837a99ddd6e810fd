/*
 * Opens the screens shown outside the app through the same entry points the system uses:
 * broadcasts to the Application's receivers, alarms, and activity intents. started() drains
 * Robolectric's record of started activities looking for one screen. batteryAt() sets a battery
 * level both in BatteryManager and as a sticky ACTION_BATTERY_CHANGED broadcast, then returns the
 * alarms scheduled so far. One test injects a static ad config, which tearDown clears so later
 * tests see the default again.
 */
package popup.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.screen.AccelerateActivity;
import app.screen.NetOptimizeActivity;
import app.screen.PopupActivity;

import com.lanlevio.cleaner.AgreedStart;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.splash.SplashSource;

import java.io.File;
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
import power.UninstallNotifyActivity;

/** The screens shown from outside the app, as the Application's receivers and the screens' intents open them. */
@RunWith(RobolectricTestRunner.class)
public class OutsideAppScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(ConfigHolder.class, "adConfig", null);
    }

    private boolean started(Class<?> screen) {
        // getNextStartedActivity removes each intent it returns, so a call consumes every start up
        // to the match, or all of them on a miss.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The system's battery state, as the phone reports and broadcasts it. */
    private List<ShadowAlarmManager.ScheduledAlarm> batteryAt(int level) {
        // The property and the broadcast both carry the level, with a scale of 100, so either
        // reader gets the same percentage.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Idling lets the receivers handle the broadcast before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void theLiveWallpapersIconClickReachesTheAppAndOpensTheSpeedUp() {
        // The intent names no component, so it reaches whatever receiver is registered for this
        // action.
        app.sendBroadcast(new Intent("live_wall_paper_icon_click_action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started(AccelerateActivity.class));
    }

    @Test
    public void aBatteryDropOpensTheBatteryScreenAtTheFirstThresholdCrossedWhenTheConfigAllowsIt() {
        // the external guide config is off until the backend turns it on: no screen
        batteryAt(25);
        // The first call sets 25 as the last level and the second crosses 20, yet with the config
        // off no alarm is set.
        assertEquals(0, batteryAt(18).size());

        AdConfig config = new AdConfig();
        config.enabled = true;
        config.custom = new AdConfig.AdSlot2();
        config.custom.enabled = true;
        // Both the config and its custom slot must be enabled for the battery screen to be
        // allowed.
        ReflectionHelpers.setStaticField(ConfigHolder.class, "adConfig", config);
        batteryAt(25);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = batteryAt(18);
        assertEquals(1, alarms.size());
        Intent screen = shadowOf(alarms.get(0).operation).getSavedIntent();
        // 25 to 18 crosses the 20 threshold, which the screen's intent carries as its extra.
        assertEquals(20, screen.getIntExtra("intent_key_battery", 0));
        // the alarm goes off at once and opens the screen
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarms.get(0));
        assertTrue(started(BatteryNotifyActivity.class));

        // still under 20: nothing new; then a drop past 15 and 10 at once names 15
        assertEquals(0, batteryAt(16).size());
        // 16 to 8 crosses both 15 and 10, and the higher one is named.
        alarms = batteryAt(8);
        assertEquals(1, alarms.size());
        assertEquals(15, shadowOf(alarms.get(0).operation).getSavedIntent().getIntExtra("intent_key_battery", 0));
    }

    @Test
    public void aPopupOpensTheScreenOfItsTypeAndAnUnknownTypeClosesAtOnce() {
        Intent intent = new Intent(app, PopupActivity.class);
        // Type 8 is a popup whose action button opens NetOptimizeActivity; type 0 below is an
        // unknown type.
        SplashSource.putSplashSource(intent, 8);
        ActivityController<PopupActivity> popup = Robolectric.buildActivity(PopupActivity.class, intent).setup();
        popup.get().findViewById(com.lanlevio.cleaner.R.id.tv_action1).performClick();
        assertTrue(started(NetOptimizeActivity.class));
        assertTrue(popup.get().isFinishing());

        SplashSource.putSplashSource(intent, 0);
        // Only create is run, because the activity finishes during onCreate.
        PopupActivity unknown = Robolectric.buildActivity(PopupActivity.class, intent).create().get();
        assertTrue(unknown.isFinishing());
        // the system throws at a screen whose onCreate skipped the base class's
        assertTrue((boolean) ReflectionHelpers.getField(unknown, "mCalled"));
    }

    @Test
    public void theUninstallScreenDeletesThePackagesResidueAndShowsItsSize() throws Exception {
        // 500,000 + 300,000 = 800,000 bytes, and 800,000 / 1024 = 781.25, the KB figure the result
        // text must show.
        File a = AgreedStart.file("Android/data/com.qiyi.video/files/a.dat", 500_000);
        File b = AgreedStart.file("Android/data/com.qiyi.video/files/b.dat", 300_000);
        // The extra names the package whose residue lies under Android/data/<package>.
        Intent intent = new Intent(app, UninstallNotifyActivity.class).putExtra("intent_key_app_name", "com.qiyi.video");
        UninstallNotifyActivity screen = Robolectric.buildActivity(UninstallNotifyActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_action).performClick();
        // the clean runs in the background while the phone's animation plays in real time: let it finish first
        for (int t = 0; t < 10000 && a.exists(); t += 20) {
            Thread.sleep(20);
        }
        // Then runs the app until the result view shows, within 10 s.
        AgreedStart.runUntil(10000, () -> screen.findViewById(R.id.cl_result).getVisibility() == View.VISIBLE);
        assertEquals("781.25KB垃圾文件已清理", ((TextView) screen.findViewById(R.id.tv_result)).getText().toString());
        assertFalse(a.exists() || b.exists());
    }
}
