/*
 * Robolectric tests for the permission dialog, PActivity's permission rows, the feature guide's
 * rules in FuncGuideHelper, and KeepLiveManager's start of the keep-alive service, worker and
 * receiver. setUp clears static preference caches, unregisters every subscriber left on the
 * default EventBus, sets up the config store, parses a guide config and drops sticky events, so
 * each test starts from the same state. A finished feature is posted as a LabelHolder on the bus,
 * the main screen answers with a dialog, and dialog finds that dialog among its fragments. The
 * running helper adds a service to the shadow ActivityManager's list, so code that checks running
 * services sees it.
 */
package com.lanlevio.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerInitializer;

import com.fanjun.keeplive.service.LiveWallPaper;
import com.fanjun.keeplive.service.LocalService;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.dataflow.LabelHolder;
import com.lanlevio.cleaner.function.free.FreeService;
import com.lanlevio.cleaner.function.keeplive.KeepLiveManager;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.PActivity;
import com.lanlevio.cleaner.v.dialog.FuncGuideDialog;
import com.lanlevio.cleaner.v.dialog.PermissionDialog;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.utils.PreferenceStore;
import com.to.base.common.PrefsHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import new_.double_.if_.double_.ConfigManager;
import new_.double_.if_.double_.SwitchConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The permission guide (dialog, PActivity's rows), the feature guide and the keep-alive start. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideKeepAliveTest {

    /**
     * Robolectric gives each test a new application, so this field is a different instance in
     * every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the preference caches outlive a test, while each test has a new app
        for (Class<?> c : new Class<?>[] {PreferenceStore.class, PrefsHelper.class}) {
            // The two classes name their static cache differently, so the field name is picked per
            // class.
            Field cache = c.getDeclaredField(c == PrefsHelper.class ? "instanceCache" : "preferencesCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        }
        // screens of earlier tests, never destroyed, are still on the app's event bus
        Field types = EventBus.class.getDeclaredField("typesBySubscriber");
        types.setAccessible(true);
        // The keys are copied first because unregister removes entries from the map being
        // iterated. Iterating the live map could throw a ConcurrentModificationException.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) types.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        ConfigManager.initConfigStore();
        // the guide's config as the remote config turns it on: up to three a day, no interval
        SwitchConfig.parse("{\"switch\": 1, \"count\": 3, \"interval\": 0}");
        // Clearing stickies means the later getStickyEvent reads only what the guide posted in
        // this test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Returns the first fragment of the given type, or null if there is none.
     */
    private static Fragment dialog(MainActivity main, Class<? extends DialogFragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** The phone runs the service: the system lists it as running. */
    private void running(Class<?> service) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Copies the already listed services and appends the new one, so earlier calls stay in
        // effect; Integer.MAX_VALUE puts no limit on the count.
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>(am.getRunningServices(Integer.MAX_VALUE));
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service);
        list.add(info);
        shadowOf(am).setServices(list);
    }

    @Test
    public void aFinishedFeatureShowsThePermissionGuideThenWithinSixHoursTheFeatureGuideThatLeadsToTheJunkDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A finished cooling feature, with no guide shown before, brings up the permission dialog.
        EventBus.getDefault().post(new LabelHolder("key_main_entry_cooling"));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment permission = dialog(main, PermissionDialog.class);
        assertNotNull(permission);
        // The dialog's action button opens PActivity.
        permission.getView().findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the next finished feature, inside six hours: the feature guide, for the next feature but the finished one
        EventBus.getDefault().post(new LabelHolder("key_main_entry_cooling"));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment guide = dialog(main, FuncGuideDialog.class);
        assertNotNull(guide);
        // The title names the feature that the event below opens, not the cooling feature that
        // just finished.
        assertEquals("垃圾清理", ((TextView) guide.getView().findViewById(R.id.tv_title)).getText().toString());
        guide.getView().findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The guide's action posts a sticky TaggedValue; the test checks its tag and the feature
        // key it carries.
        TaggedValue<?> event = EventBus.getDefault().getStickyEvent(TaggedValue.class);
        assertEquals(269, event.getTag());
        assertEquals("key_entry_main_clean", event.getValue());
        // The permission dialog is not shown again after the guide.
        assertNull(dialog(main, PermissionDialog.class));

        // a guide shown as the main screen leaves (the back key in the same frame) starts without a crash
        EventBus.getDefault().post(new LabelHolder("key_main_entry_cooling"));
        // The screen is finished before the looper runs the posted event, so the guide starts on a
        // finishing activity.
        main.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) dialog(main, FuncGuideDialog.class)).getDialog().isShowing());
    }

    @Test
    public void permissionRowsTurnFixedOnceAccessibilityAndTheWallpaperAreOn() {
        // The controller is kept so the test can pause and resume the page, which makes it check
        // the permissions again.
        ActivityController<PActivity> controller = Robolectric.buildActivity(PActivity.class).setup();
        PActivity page = controller.get();
        TextView free = page.findViewById(R.id.permission_free).findViewById(R.id.tv_action);
        TextView paper = page.findViewById(R.id.permission_paper).findViewById(R.id.tv_action);
        // A row starts with the text for a permission not yet fixed.
        assertEquals("待修复", free.getText().toString());

        page.findViewById(R.id.permission_free).performClick();
        // The accessibility settings are started through the application context, so the app's
        // shadow records the intent.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        page.findViewById(R.id.permission_paper).performClick();
        // 300 ms lets the wallpaper row's delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // still off when the user comes back: the rows stay to fix
        controller.pause().resume();
        // The rows are checked again some time after resume; 2100 ms runs the looper past that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("待修复", free.getText().toString());

        page.findViewById(R.id.permission_free).performClick();
        page.findViewById(R.id.permission_paper).performClick();
        // Accessibility counts as on once FreeService's flattened component name is listed in the
        // secure setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, FreeService.class).flattenToString());
        running(LiveWallPaper.class);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("已修复", free.getText().toString());
        assertEquals("已修复", paper.getText().toString());
        // Once every row is fixed, the page shows a toast.
        assertEquals(app.getString(R.string.permission_page_all_fixed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideRulesCountIntervalAndTheNextKey() {
        // With setUp's config (switch on, three a day, no interval), the guide may show.
        assertTrue(FuncGuideHelper.canShowGuide());
        // After the cooling feature, the next guide key is the clean feature.
        assertEquals("key_entry_main_clean", FuncGuideHelper.nextGuideKey("key_main_entry_cooling"));
        FuncGuideHelper.recordShown("key_entry_main_clean");
        // the key after the last shown, skipping the feature just finished
        assertEquals("key_main_entry_we_chat", FuncGuideHelper.nextGuideKey("key_main_entry_speedup"));
        FuncGuideHelper.recordShown("key_main_entry_speedup");
        FuncGuideHelper.recordShown("key_main_entry_we_chat");
        // Three recorded shows reach the count of 3, so no more guides today.
        assertFalse(FuncGuideHelper.canShowGuide());

        // With the day count cleared, the count no longer refuses; a 30 interval alone is then
        // enough to refuse.
        PreferenceStore.obtain("cleaner_cache").commitString("sp_key_func_guide_day_count", "");
        SwitchConfig.parse("{\"switch\": 1, \"count\": 3, \"interval\": 30}");
        assertFalse(FuncGuideHelper.canShowGuide());
        // Switch 0 refuses whatever the count and interval.
        SwitchConfig.parse("{\"switch\": 0, \"count\": 3, \"interval\": 0}");
        assertFalse(FuncGuideHelper.canShowGuide());
    }

    @Test
    public void firstStartStartsTheKeepAliveServiceAndTheWorkerAndTheReceiverRestartsAStoppedService() throws Exception {
        // what the phone's process start does with work-runtime's declared initializer
        Robolectric.buildContentProvider(WorkManagerInitializer.class).create();
        // The content provider sets up WorkManager the way a real process start would.
        // onAppStart(false) starts nothing.
        KeepLiveManager.getInstance().onAppStart(false);
        assertNull(shadowOf(app).getNextStartedService());

        // onAppStart(true) starts LocalService and enqueues the unique work and its job.
        KeepLiveManager.getInstance().onAppStart(true);
        assertEquals(LocalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("live_worker_tag").get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        // The job waits at least 15 minutes, checked to within 1000 ms.
        assertEquals(15 * 60 * 1000L, job.getMinLatencyMillis(), 1000);
        // Stops the service so the receiver below finds it not running.
        KeepLiveManager.getInstance().stopKeepLive();

        // the static receiver (from the manifest) restarts the service only when it is not running
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Once LocalService is listed as running, the same broadcast starts nothing.
        running(LocalService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
