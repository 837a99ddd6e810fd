package com.lanlevio.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.function.keeplive.KeepLiveManager;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.SplashActivity;
import com.lib.common.utils.ClickGuard;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The start as the phone makes it on a first run: launcher, statement agreed, permissions allowed, main screen. */
public final class AgreedStart {

    private AgreedStart() {
    }

    public static MainActivity toMainScreen() throws Exception {
        allowNextClick();
        // so does butterknife's tap debounce, whose re-enabling post a test's end can drop
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        runUntil(5000, () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        runUntil(5000, () -> shadowOf(splash).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        runUntil(10000, splash::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        runUntil(3000, () -> tool(main, "软件管理") != null);
        return main;
    }

    /** The app's one click guard outlives a test, while the clock starts again: the next tap is let through. */
    public static void allowNextClick() throws Exception {
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(ClickGuard.getInstance(), -ClickGuard.CLICK_WINDOW_MS);
    }

    /**
     * The app's process ends with the test: the start's home-key watcher, registered with this test's app,
     * goes with it instead of staying in the keep-alive singleton for the next test's app to unregister.
     */
    public static void endProcess() throws Exception {
        Field watcher = KeepLiveManager.class.getDeclaredField("keepLiveService");
        watcher.setAccessible(true);
        watcher.set(KeepLiveManager.getInstance(), null);
    }

    /** Runs the main looper, letting the backend's answers come back, until the condition holds or the time is up. */
    public static void runUntil(long ms, BooleanSupplier done) throws InterruptedException {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the app starts an activity of this class (others started meanwhile are passed over). */
    public static Intent started(Class<? extends Activity> cls, long ms) throws InterruptedException {
        Intent[] found = new Intent[1];
        runUntil(ms, () -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The Home tools list's entry with this title, as the finger taps it. */
    public static View tool(Activity main, String title) {
        RecyclerView tools = main.findViewById(R.id.fragment_tools).findViewById(R.id.rcv);
        for (int i = 0; tools != null && i < tools.getChildCount(); i++) {
            TextView text = tools.getChildAt(i).findViewById(R.id.tv_title);
            if (text != null && title.contentEquals(text.getText())) {
                return tools.getChildAt(i);
            }
        }
        return null;
    }

    /** The full-screen stand-in ad on screen, if one shows. */
    public static Dialog adShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), "广告 (stand-in ad)") ? d : null;
    }

    private static boolean find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (find(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
