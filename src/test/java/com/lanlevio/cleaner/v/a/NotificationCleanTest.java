/*
 * Tests the notification cleaner under Robolectric with a stub backend and a stub ad control.
 * setUp resets the unlock preference, sticky events and the listener's static count, since they
 * outlive a test, and tearDown restores ad loading. allowAccess acts as the user granting listener
 * access: it writes the secure setting, creates the listener with posted notifications, connects
 * it and lists it as running. The tests follow the main screen's tool entry to
 * NotificationManageActivity, through the rewarded ad or around it, and check the count, the
 * clearing and what each path starts.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AgreedStart.adShowing;
import static com.lanlevio.cleaner.AgreedStart.runUntil;
import static com.lanlevio.cleaner.AgreedStart.started;
import static com.lanlevio.cleaner.AgreedStart.tool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.lanlevio.cleaner.AgreedStart;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.stub.ads.StubAdControl;
import com.lanlevio.stub.server.BackendServer;
import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.utils.PreferenceStore;
import com.to.base.network2.RemoteApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The notification cleaner: unlocked once by a rewarded ad, listener access, other apps' notifications cleared. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("stubs/backend-settings.json"));
        RemoteApi.setBaseUrlOverride(server.start());
        app = RuntimeEnvironment.getApplication();
        // a fresh install: the app's preference cache and event bus outlive a test
        PreferenceStore.obtain("cleaner_cache").commitBoolean("sp_key_unlock_notification_clear", false);
        EventBus.getDefault().removeAllStickyEvents();
        // The count is static, so a value from an earlier test would otherwise carry into this
        // one's title.
        OptNotificationService.notificationCount = 0;
    }

    @After
    public void tearDown() throws Exception {
        // failLoads is static as well; resetting it keeps failing ad loads from reaching later
        // tests.
        StubAdControl.failLoads = false;
        AgreedStart.endProcess();
        server.stop();
    }

    /**
     * Reads the flag the rewarded ad sets; false when the key is absent.
     */
    private static boolean unlocked() {
        return PreferenceStore.obtain("cleaner_cache").getBooleanOrDefault("sp_key_unlock_notification_clear", false);
    }

    /** The user allowed notification access: the system binds the app's listener, which sees the status bar. */
    private OptNotificationService allowAccess(String... packages) {
        // The listener is named in enabled_notification_listeners by its flattened component name.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, OptNotificationService.class).flattenToString());
        OptNotificationService service = Robolectric.buildService(OptNotificationService.class).create().get();
        // Ids start at 1 and differ per entry, so passing the same package twice yields two
        // separate notifications.
        for (int i = 0; i < packages.length; i++) {
            shadowOf(service).addActiveNotification(packages[i], i + 1,
                    new Notification.Builder(app, "other").setContentTitle("n" + i).build());
        }
        // Connecting first and then posting with null makes the listener recount the active
        // notifications it now sees.
        service.onListenerConnected();
        service.onNotificationPosted(null);
        // Listing the service among running services lets any check through ActivityManager see
        // the listener as alive.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, OptNotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        return service;
    }

    /**
     * Expects the tool entry to have started the manage screen within 3 s and builds it from that
     * intent; the controller is returned so a test can pause and resume it.
     */
    private static ActivityController<NotificationManageActivity> open() throws InterruptedException {
        Intent next = started(NotificationManageActivity.class, 3000);
        assertNotNull(next);
        return Robolectric.buildActivity(NotificationManageActivity.class, next).setup();
    }

    @Test
    public void firstOpenWatchesTheAdThenCleansOtherAppsNotificationsAndTheSecondOpenNeedsNoAd() throws Exception {
        Activity main = AgreedStart.toMainScreen();
        tool(main, "通知栏清理").performClick();
        // The first open shows the rewarded ad, and the cleaner stays locked until the ad is
        // dismissed.
        runUntil(3000, () -> adShowing() != null);
        assertFalse(unlocked());
        // the user watches the ad to its end and closes it
        adShowing().dismiss();
        runUntil(1000, () -> false);
        assertTrue(unlocked());

        // Three notifications from two packages; the title counts notifications, not apps.
        OptNotificationService service = allowAccess("com.example.shop", "com.example.shop", "com.example.news");
        Activity manage = open().get();
        runUntil(2000, () -> manage.findViewById(R.id.cl_permission) != null);
        assertEquals("发现 3 条通知可以清理", ((TextView) manage.findViewById(R.id.tv_title)).getText().toString());
        manage.findViewById(R.id.tv_action).performClick();
        // Clearing may or may not show an ad, so the wait ends on either, and a shown ad is
        // dismissed before the result is awaited.
        runUntil(3000, () -> adShowing() != null || manage.findViewById(R.id.tv_subtitle) != null);
        if (adShowing() != null) {
            adShowing().dismiss();
        }
        runUntil(2000, () -> manage.findViewById(R.id.tv_subtitle) != null);
        assertEquals(0, service.getActiveNotifications().length);
        assertEquals("烦人通知已全部清除", ((TextView) manage.findViewById(R.id.tv_subtitle)).getText().toString());
        // leaving the result opens the native-ad screen
        manage.findViewById(R.id.iv_left).performClick();
        assertNotNull(started(NFActivity.class, 500));

        tool(main, "通知栏清理").performClick();
        runUntil(1000, () -> false);
        // Once unlocked, the tool needs no ad, and open asserts that the manage screen starts.
        assertNull(adShowing());
        open();
    }

    @Test
    public void countLeavesOutTheAppsOwnAndSystemAppsAndClearingWaitsForTheConnection() {
        // systemui is installed with FLAG_SYSTEM, so the count can tell it apart from a user app.
        shadowOf(app.getPackageManager()).installPackage(systemApp("com.android.systemui"));
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, OptNotificationService.class).flattenToString());
        OptNotificationService service = Robolectric.buildService(OptNotificationService.class).create().get();
        Notification n = new Notification.Builder(app, "other").build();
        shadowOf(service).addActiveNotification(app.getPackageName(), 1, n);
        shadowOf(service).addActiveNotification("com.android.systemui", 2, n);
        shadowOf(service).addActiveNotification("com.example.news", 3, n);
        service.onNotificationPosted(null);
        // Of the three notifications, the app's own and the system app's are left out, leaving 1.
        assertEquals(1, OptNotificationService.notificationCount);

        // Before onListenerConnected the tagged event clears nothing; after it, the same event
        // removes all three, including the two the count left out.
        EventBusUtil.post(new TaggedValue<>(264));
        assertEquals(3, service.getActiveNotifications().length);
        service.onListenerConnected();
        EventBusUtil.post(new TaggedValue<>(264));
        assertEquals(0, service.getActiveNotifications().length);
    }

    private static PackageInfo systemApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        return info;
    }

    @Test
    public void withoutAccessTheActionOpensTheSettingsAndTheGuideAndTheReturnWithAccessCleans() throws Exception {
        // Unlocked beforehand, so the tool opens the manage screen with no ad.
        PreferenceStore.obtain("cleaner_cache").commitBoolean("sp_key_unlock_notification_clear", true);
        Activity main = AgreedStart.toMainScreen();
        tool(main, "通知栏清理").performClick();
        ActivityController<NotificationManageActivity> controller = open();
        Activity manage = controller.get();
        runUntil(2000, () -> manage.findViewById(R.id.cl_permission) != null);
        assertEquals("未开启", ((TextView) manage.findViewById(R.id.tv_state)).getText().toString());
        manage.findViewById(R.id.tv_action).performClick();
        List<String> opened = new ArrayList<>();
        // Drains every started intent; the settings screen is matched by its action and the guide
        // screen by class name.
        for (Intent i; (i = shadowOf(manage).getNextStartedActivity()) != null; ) {
            opened.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        assertTrue(opened.contains(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        assertTrue(opened.contains(FGA.class.getName()));

        // back without allowing it: nothing is cleaned
        controller.pause().resume();
        runUntil(1000, () -> false);
        assertNull(manage.findViewById(R.id.tv_subtitle));

        OptNotificationService service = allowAccess("com.example.news");
        // the count the listener reports shows in the title
        assertEquals("发现 1 条通知可以清理", ((TextView) manage.findViewById(R.id.tv_title)).getText().toString());
        // This return, now with access, clears the one notification and starts a service.
        controller.pause().resume();
        runUntil(3000, () -> adShowing() != null || manage.findViewById(R.id.tv_subtitle) != null);
        assertEquals(0, service.getActiveNotifications().length);
        assertNotNull(shadowOf(manage).getNextStartedService());
    }

    @Test
    public void aFailedAdLoadStillOpensTheCleanerButLeavesItLocked() throws Exception {
        Activity main = AgreedStart.toMainScreen();
        // Set after the main screen is reached, so the failure applies to the tool's rewarded ad.
        StubAdControl.failLoads = true;
        tool(main, "通知栏清理").performClick();
        open();
        assertNull(adShowing());
        assertFalse(unlocked());
    }
}
