package com.lanlevio.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.user.UserInfoManager;

import com.lanlevio.cleaner.function.keeplive.KeepLiveManager;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.SplashActivity;
import com.lib.common.utils.ClickGuard;
import com.to.base.network2.ApiClient;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.UserInfo;

import java.io.File;
import java.io.RandomAccessFile;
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

    /** A file of that many zero bytes under external storage, its folders made. */
    public static File file(String path, long bytes) throws Exception {
        return file(path, bytes, "");
    }

    /** The same file, beginning with the text (a file's type by its first bytes, as an mp4's are zeros). */
    public static File file(String path, long bytes, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /** The clickable view that shows the text, or its nearest clickable parent. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the activity starts one of this class (others started meanwhile are passed over),
     * closing the stand-in interstitial on the way where the ad SDK has started (an earlier test agreed the statement).
     */
    public static Intent startedPastAd(Activity activity, Class<?> cls, long ms) throws InterruptedException {
        Intent[] next = new Intent[1];
        runUntil(ms, () -> {
            Dialog ad = ShadowDialog.getLatestDialog();
            View close = ad == null || !ad.isShowing() ? null : withText(ad.getWindow().getDecorView(), "关闭");
            if (close != null) {
                close.performClick();
            }
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                    && cls.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    /** What the SDK's start does once the statement is agreed: it reports the user, whose answer (not bound yet) is in. */
    public static void userReported() throws InterruptedException {
        UserInfoManager.getInstance().clear();
        RemoteApi.uploadCommonUserInfo(null);
        // the start's own answer comes in before a test binds the user, not over it
        runUntil(3000, () -> !TextUtils.isEmpty(ApiClient.traceId) && UserInfoManager.getInstance().getUserInfo() != null);
    }

    /** The user bound to WeChat as the WeChat entry binds it. */
    public static void boundToWeChat() throws InterruptedException {
        RemoteApi.doBindingUser(UserInfoManager.getInstance().getToken(), "0", "", "微信用户", "open-1", "union-1", 1,
                new ResponseCallback<String>() {
                    public void onSuccess(int code, String json) {
                        UserInfoManager.getInstance().setUserInfo(UserInfo.parse(json));
                    }

                    public void onFailure(int code, String msg) {
                    }
                });
        runUntil(3000, () -> UserInfoManager.getInstance().hasProfile());
    }
}
