package com.lanlevio.cleaner.function;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fanjun.keeplive.new__2;
import com.lanlevio.cleaner.function.free.VipManager;
import com.lib.common.utils.ProUtils;

import new_.double_.if_.double_.ConfigManager;

/**
 * 主页的壁纸权限墙：主页出来之前先请用户设本应用的动态壁纸（保活）。不需要（被关掉、配置关、
 * 已设好、系统没有动态壁纸选择器）或选择器打不开时直接放行；打开了选择器则等用户回到主页再放行，
 * 回来时若壁纸已设好先走 onShowWall。放行即 onNeedAccessibility，每个主页只一次。
 */
public class AutoPermissionManager {

    private final Activity activity;
    private final Callback2 callback;
    /** onNeedAccessibility has run. */
    private boolean passed;
    /** The wallpaper picker is open; waiting for the user to come back. */
    private boolean waiting;
    /** The activity paused after the picker was opened. */
    private boolean pausedSinceOpen;

    public <T extends Activity & LifecycleOwner & Callback2> AutoPermissionManager(T activity) {
        this.activity = activity;
        this.callback = activity;
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                onLifecycleEvent(event);
            }
        });
    }

    /**
     * Shows the wall unless disable is set or it is not needed; in those cases the main screen
     * is let through at once (disable also ends a wait for the picker). Other calls after the
     * main screen was let through, or while the picker is open, do nothing.
     */
    public void showPermissionWall(boolean disable) {
        if (passed) {
            return;
        }
        if (disable) {
            waiting = false;
            pass();
            return;
        }
        if (waiting) {
            return;
        }
        if (!isWallNeeded()) {
            pass();
            return;
        }
        waiting = true;
        pausedSinceOpen = false;
        callback.startKeepAlive(new new__2() {
            @Override
            public void new__4() {
                // The picker could not be opened: nothing to wait for.
                waiting = false;
                pass();
            }

            @Override
            public void synchronized__5() {
                // Opened: onLifecycleEvent lets the main screen through when the user is back.
            }
        });
    }

    private void onLifecycleEvent(Lifecycle.Event event) {
        if (!waiting) {
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            pausedSinceOpen = true;
        } else if (event == Lifecycle.Event.ON_RESUME && pausedSinceOpen) {
            // Back from the picker.
            waiting = false;
            if (VipManager.isWallpaperEnabled(activity)) {
                callback.onShowWall();
            }
            pass();
        }
    }

    private boolean isWallNeeded() {
        if (!ProUtils.isPro() || !ConfigManager.isDynamicWallpaperEnabled()
                || VipManager.isWallpaperEnabled(activity)) {
            return false;
        }
        Intent picker = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        return picker.resolveActivity(activity.getPackageManager()) != null;
    }

    private void pass() {
        if (passed) {
            return;
        }
        passed = true;
        callback.onNeedAccessibility();
    }

    /**
     * The main screen's side of the wall.
     */
    public interface Callback2 {

        /** The wall is passed (or not needed): show the main screen. */
        void onNeedAccessibility();

        /** The user came back with the wallpaper set. */
        void onShowWall();

        /** Open the wallpaper picker; the callback says whether it opened. */
        void startKeepAlive(new__2 callback);
    }
}
