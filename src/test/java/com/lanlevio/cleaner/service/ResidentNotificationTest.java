/*
 * Robolectric tests of the resident notification's shortcut buttons and of two home-screen
 * widgets, run with the PhoneHost.Launcher shadow, whose static PIN_REQUESTS list records widget
 * pin requests. Before each test a BackendServer built from the stub settings file is started and
 * RemoteApi is pointed at it; afterwards the trace id is reset and the server stopped. The
 * shortcuts helper inflates the one active notification's content view, tap clicks a shortcut and
 * drains the main looper, and nextStarted pops the next activity intent the application started.
 * Each assertion therefore reads what the previous tap caused.
 */
package com.lanlevio.cleaner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.screen.AccelerateActivity;
import app.withdraw2.WithdrawWidgetManager;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.widget.WidgetHelper;
import com.lanlevio.cleaner.function.widget.WidgetProvider;
import com.lanlevio.cleaner.host.PhoneHost;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.SplashActivity;
import com.lanlevio.stub.server.BackendServer;
import com.lib.common.eventbus.TaggedValue;
import com.to.base.network2.ApiClient;
import com.to.base.network2.RemoteApi;
import com.to.withdraw.widget.WithdrawWidgetProvider;

import java.io.File;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The resident notification's shortcuts and the two home-screen widgets, with the host's launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneHost.Launcher.class)
public class ResidentNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("stubs/backend-settings.json"));
        // The address that start returns becomes the base URL override, so backend requests in
        // these tests reach the stub.
        RemoteApi.setBaseUrlOverride(server.start());
        // The list is static and outlives a test; clearing it lets the pin-request counts below
        // start from zero.
        PhoneHost.Launcher.PIN_REQUESTS.clear();
    }

    @After
    public void tearDown() {
        // traceId is static and the withdraw-widget test sets it, so it is reset for the tests
        // that follow.
        ApiClient.traceId = "";
        server.stop();
    }

    private View shortcuts() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be active, so index 0 is the resident one.
        assertEquals(1, manager.getActiveNotifications().length);
        // Applying the RemoteViews inflates a new view from the currently posted notification on
        // every call. A view read after a tap therefore shows the re-posted state, not a stale
        // one.
        return manager.getActiveNotifications()[0].getNotification().contentView.apply(app, null);
    }

    private void tap(int id) {
        shortcuts().findViewById(id).performClick();
        // The click's work is posted to the main looper; idling runs it, so a started activity or
        // a re-posted notification is visible straight after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mainScreenPostsTheShortcutsAndEachTapOpensItsScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Pops whatever MainActivity's setup started, so the pops that follow belong to the taps.
        nextStarted();
        assertEquals("手机加速", ((TextView) shortcuts().findViewById(R.id.tv_speedup)).getText().toString());

        tap(R.id.ll_speedup);
        assertEquals(AccelerateActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(R.id.ll_wx_clean);
        Intent chat = nextStarted();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        // The chat shortcut goes through MainActivity rather than straight to the chat screen. The
        // extra must be present as 3, since the default of 0 would fail.
        assertEquals(3, chat.getIntExtra("key_splash_from", 0));
    }

    @Test
    public void theChatShortcutTappedWithNoScreenOpenStillOpensTheChatClean() {
        // The notification is posted directly and no activity is built, so the tap has no open
        // screen behind it.
        ForegroundNotification2.showNotification();
        tap(R.id.ll_wx_clean);
        // The storage permission is granted before MainActivity is built from the intent the tap
        // started.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = nextStarted();
        // Pops started intents until ChatCleanActivity shows up or the queue runs dry; null means
        // it was never started.
        while (started != null && !started.getComponent().getClassName().equals(ChatCleanActivity.class.getName())) {
            started = nextStarted();
        }
        // Sticky events stay in the default EventBus across tests, so the TaggedValue one is
        // dropped before an assertion failure could skip the cleanup.
        EventBus.getDefault().removeStickyEvent(TaggedValue.class);
        assertNotNull(started);
    }

    @Test
    public void theRedDotMovesOnOnlyWhenItsOwnEntryIsTapped() {
        ForegroundNotification2.showNotification();
        assertEquals(View.VISIBLE, shortcuts().findViewById(R.id.iv_dot_main_clean).getVisibility());

        tap(R.id.ll_cool_down);   // not the marked entry: the dot stays
        assertEquals(View.VISIBLE, shortcuts().findViewById(R.id.iv_dot_main_clean).getVisibility());
        tap(R.id.ll_main_clean);  // the marked entry: the dot goes on to speed-up
        assertEquals(View.INVISIBLE, shortcuts().findViewById(R.id.iv_dot_main_clean).getVisibility());
        assertEquals(View.VISIBLE, shortcuts().findViewById(R.id.iv_dot_speedup).getVisibility());
    }

    @Test
    public void whileTheAppIconIsHiddenTheShortcutsOpenNothing() {
        ForegroundNotification2.showNotification();
        // With SplashActivity's component disabled, a shortcut tap must start no activity at all.
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, SplashActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        tap(R.id.ll_speedup);
        assertNull(nextStarted());
    }

    @Test
    public void theCleanWidgetIsPinnedOnceAndItsTapOpensTheApp() {
        // The first request, made with no widget placed yet, records one pin request for
        // WidgetProvider.
        WidgetHelper.getInstance().requestPinWidget(app, false);
        assertEquals(new ComponentName(app, WidgetProvider.class), PhoneHost.Launcher.PIN_REQUESTS.get(0));
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget places the widget as a launcher would. After that, isWidgetAdded reports
        // true, and a second request adds no pin request, so the list stays at one.
        int id = launcher.createWidget(WidgetProvider.class, R.layout.cleaner_app_widget);
        assertTrue(WidgetHelper.getInstance().isWidgetAdded());
        WidgetHelper.getInstance().requestPinWidget(app, false);
        assertEquals(1, PhoneHost.Launcher.PIN_REQUESTS.size());

        launcher.getViewFor(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theWithdrawWidgetShowsTheBackendsFiguresAndItsTapOpensTheApp() throws Exception {
        ApiClient.traceId = "trace";   // the backend client sends once the SDK's start has a trace id
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
        // The widget is placed first, so requestAddWidget finds it already added and sends no pin
        // request.
        int id = launcher.createWidget(WithdrawWidgetProvider.class, R.layout.to_withdraw_widget);
        assertTrue(WithdrawWidgetManager.getInstance().isWidgetAdded());
        WithdrawWidgetManager.getInstance().requestAddWidget(app, "3");
        assertTrue(PhoneHost.Launcher.PIN_REQUESTS.isEmpty());
        WithdrawWidgetManager.getInstance().fetchWithdrawInfo();
        TextView tips = launcher.getViewFor(id).findViewById(R.id.tv_tips);
        // The loop gives the backend reply time to arrive: each round advances the looper clock by
        // 50 ms and sleeps 20 ms of real time, for at most 100 rounds (about 2 s of sleep), until
        // the tip text appears. It keeps reading the same tips view, so it relies on widget
        // updates landing in that view.
        for (int i = 0; i < 100 && tips.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // the backend's cheapest tier is not reached yet: the tip names the coins still to earn
        assertTrue(tips.getText().toString().startsWith("再赚"));
        assertEquals("去赚钱", ((TextView) launcher.getViewFor(id).findViewById(R.id.tv_action)).getText().toString());

        launcher.getViewFor(id).findViewById(R.id.rl_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
