/*
 * Robolectric tests that drive the main screen out of the app (two back presses, the exit dialog's
 * cancel and confirm, the exit splash, the exit screen) and back in from the home key (the
 * hot-start splash). Each test first calls backend, which writes an edited copy of the stub
 * backend settings to a temporary file, serves it with a BackendServer, and points RemoteApi at
 * that server. It then replays the SDK's start calls and waits for the config requests. The tests
 * read which screen an activity started from its shadow's queue of started intents, and they idle
 * the main looper after each input so posted work runs. tearDown stops the server after each test.
 */
package com.lanlevio.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.lanlevio.cleaner.function.keeplive.KeepLiveManager;
import com.lanlevio.cleaner.ui.exit.EA;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.stub.ads.StubAdControl;
import com.lanlevio.stub.server.BackendServer;
import com.to.base.network2.RemoteApi;
import com.to.tosdk.exit.ExitDialogFragment;
import com.to.tosdk.helper.SplashAdHelper;
import com.to.tosdk.splash.InternalSplashAdActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ad.core.AdManager;
import app.splash.SplashAdActivity;
import new_.double_.if_.double_.ConfigManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Leaving (double back, exit dialog, exit splash, exit screen) and coming back (hot-start splash). */
@RunWith(RobolectricTestRunner.class)
public class ExitAndReturnTest {

    /**
     * Gives each test a fresh directory for its settings file; the folder is deleted after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Only backend sets this, so tearDown must handle null.
     */
    private BackendServer server;

    /** The backend as shipped, with its remote config replaced (every hidden switch reads the same value). */
    private void backend(String remoteConfig, int exitSplashSwitch) throws Exception {
        // These are plain text replacements, so each target must appear in the shipped JSON
        // exactly as written, spacing included. If one does not, the settings are served with that
        // part unchanged. The path is relative to the working directory.
        String settings = new String(Files.readAllBytes(new File("stubs/backend-settings.json").toPath()), StandardCharsets.UTF_8)
                .replace("\"remoteConfig\": {}", "\"remoteConfig\": " + remoteConfig)
                .replace("\"splashAdSwitch\": 1", "\"splashAdSwitch\": " + exitSplashSwitch);
        // newFile fails if the name is already taken, so backend can run only once per test.
        File file = folder.newFile("settings.json");
        Files.write(file.toPath(), settings.getBytes(StandardCharsets.UTF_8));
        server = new BackendServer(file);
        // start() returns the server's base URL, which RemoteApi then uses for every call.
        RemoteApi.setBaseUrlOverride(server.start());
        // what the SDK's full start does once the statement is agreed
        RemoteApi.uploadCommonUserInfo(null);
        ConfigManager.initConfigStore();
        ConfigManager.fetchConfig(null);
        AdManager.getInstance().init();
        // the keep-alive watcher an earlier test's start registered belongs to that test's app
        Field watcher = KeepLiveManager.class.getDeclaredField("keepLiveService");
        // The field is private, so it is cleared by reflection on the singleton.
        watcher.setAccessible(true);
        watcher.set(KeepLiveManager.getInstance(), null);
        // Waits until the stub server has counted both config requests, for at most 3000 ms.
        runUntil(() -> server.received("getPayOldClientConfig") > 0 && server.received("getExitAdConfig") > 0);
        // A condition that never holds makes runUntil use its whole 3000 ms, so the answers to
        // those requests are handled before a screen is built.
        runUntil(() -> false);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Every wait in this class uses the same 3000 ms limit.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        AgreedStart.runUntil(3000, done);
    }

    /**
     * Reading the intent also removes it from the queue, so each call returns a newer start, or
     * null when nothing else was started.
     */
    private static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Returns the first ExitDialogFragment the main screen holds, or null if there is none.
     */
    private static ExitDialogFragment exitDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExitDialogFragment) {
                return (ExitDialogFragment) f;
            }
        }
        return null;
    }

    private static void back(Activity activity) {
        activity.onBackPressed();
        // Idling runs whatever the back press posted, such as showing the dialog or finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withAdsOnTheSecondBackAsksAndConfirmLeavesThroughTheExitSplashToTheExitScreen() throws Exception {
        // The exit-splash switch is 1 here, so confirming goes through SplashAdActivity.
        backend("{\"\": {\"\": 1}}", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only arms the exit; no dialog appears yet.
        back(main);
        assertNull(exitDialog(main));
        back(main);
        ExitDialogFragment dialog = exitDialog(main);
        assertNotNull(dialog);
        assertFalse(main.isFinishing());

        // Confirm starts the exit splash, but the main screen stays until the splash ends.
        dialog.getDialog().findViewById(com.to.tosdk.R.id.confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashAdActivity.class.getName(), next(main));
        assertFalse(main.isFinishing());
        // the exit splash ends (its ad fails or closes): the exit screen, and the main screen goes
        Robolectric.buildActivity(SplashAdActivity.class).setup().get().finish();
        assertEquals(EA.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancelStaysAndWithTheExitSplashOffConfirmGoesStraightToTheExitScreen() throws Exception {
        // The exit-splash switch is 0, so confirming skips the splash.
        backend("{\"\": {\"\": 1}}", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(main);
        back(main);
        exitDialog(main).getDialog().findViewById(com.to.tosdk.R.id.cancel_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertNull(next(main));

        // After a cancel, a single back press brings the dialog back.
        back(main);
        exitDialog(main).getDialog().findViewById(com.to.tosdk.R.id.confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EA.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void withAdsOffTheSecondBackLeavesWithoutDialogOrExitScreen() throws Exception {
        // The remote config turns ads off, so the second back press finishes the screen directly.
        backend("{\"\": 0}", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(main);
        back(main);
        assertNull(exitDialog(main));
        assertNull(next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void comingBackFromHomeShowsTheHotStartSplashOncePerInterval() throws Exception {
        // The interval is 2 s, which is what the sleep below waits past.
        backend("{\"\": {\"internal_splash_ad_switch\": 1, \"internal_splash_ad_interval\": 2}}", 1);
        Application app = RuntimeEnvironment.getApplication();
        // the app's start registered the helper; its counts outlive a test, while activities start again
        SplashAdHelper.lastShowTime = 0;
        Field started = SplashAdHelper.class.getDeclaredField("startedActivityNum");
        started.setAccessible(true);
        started.setInt(null, 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Consumes the main screen's own start intent, so later checks see only new starts.
        next(main.get());

        // a start that is not a return from outside shows nothing
        main.pause().stop().restart().resume();
        assertNull(next(main.get()));

        // home key, then back
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        main.restart().resume();
        assertEquals(InternalSplashAdActivity.class.getName(), next(main.get()));
        // (a config without the interval keeps the default of 60 s)
        assertEquals(60, new_.double_.if_.double_.WithdrawConfig.parse("{\"internal_splash_ad_switch\": 1}").internalSplashAdInterval);

        // again before the interval: nothing; after it: the splash again
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        main.restart().resume();
        assertNull(next(main.get()));
        // 2100 ms is just past the 2 s interval set in backend.
        Thread.sleep(2100);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        main.restart().resume();
        assertEquals(InternalSplashAdActivity.class.getName(), next(main.get()));

        // the splash's ad ends while the app is away again: coming back, the splash goes on to the app
        ActivityController<InternalSplashAdActivity> splash = Robolectric.buildActivity(InternalSplashAdActivity.class).setup();
        // Waits until the splash shows its ad, so the stop below happens while the ad runs.
        runUntil(() -> splash.get().mIsAdShown);
        splash.pause().stop();
        // Runs the looper past the stub ad's length while the splash is stopped, so the ad ends
        // while the app is away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StubAdControl.SPLASH_MILLIS + 1000));
        splash.restart().resume();
        assertTrue(splash.get().isFinishing());
    }
}
