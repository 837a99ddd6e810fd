/*
 * A process-wide singleton that starts the app's keep-alive machinery on a first start and sends
 * one-off "first show" analytics events. onAppStart(true) sets firstShowPending and calls
 * startKeepLive. That starts LocalService, schedules LiveWorker and registers a callback with a
 * new new__2 instance; either callback method clears the flag. Each show…First method sends its
 * event only while the flag is set. So events go out only between a first start and the first
 * callback, or until stopKeepLive, which clears the flag and calls synchronized__6 only if
 * startKeepLive has run.
 */
package com.lanlevio.cleaner.function.keeplive;

import android.app.Application;
import android.content.Intent;

import com.lanlevio.cleaner.function.daemon.LiveWorker;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.fanjun.keeplive.service.LocalService;
import com.fanjun.keeplive.public_.new__2;
import com.lib.common.base.BaseApplication;

public final class KeepLiveManager {
    private static final KeepLiveManager INSTANCE = new KeepLiveManager();
    private new__2 keepLiveService;
    /**
     * Gate for every show…First event: set only by onAppStart(true), and cleared by either new__2
     * callback or by stopKeepLive.
     */
    private boolean firstShowPending = false;

    private KeepLiveManager() {
    }

    public static KeepLiveManager getInstance() {
        return INSTANCE;
    }

    public void showSpeedupResultFirst() {
        // While the flag is false this is a no-op, so screens can call it on every show without
        // extra checks.
        if (firstShowPending) {
            EventBuilder.create("first_show_speedup_result").send();
        }
    }

    public void showSpeedupDetailFirst() {
        if (firstShowPending) {
            EventBuilder.create("first_show_speedup_detail").send();
        }
    }

    public void showWallpaperFirst() {
        if (firstShowPending) {
            EventBuilder.create("first_show_wallpaper").send();
        }
    }

    public void showSplashFirst() {
        if (firstShowPending) {
            EventBuilder.create("first_show_splash").send();
        }
    }

    public void showSpeedupAnimFirst() {
        if (firstShowPending) {
            EventBuilder.create("first_show_speedup_anim").send();
        }
    }

    public void showMainPageFirst() {
        if (firstShowPending) {
            EventBuilder.create("first_show_main_page").send();
        }
    }

    public void showSpeedupInfoAdFirst() {
        if (firstShowPending) {
            EventBuilder.create("first_show_speedup_info_ad").send();
        }
    }

    public void showSpeedupVideoAdFirst() {
        if (firstShowPending) {
            EventBuilder.create("first_show_speedup_video_ad").send();
        }
    }

    private void startKeepLive(Application application) {
        // the keep-alive service and the worker chain that restarts it
        application.startService(new Intent(application, LocalService.class));
        LiveWorker.scheduleWorker(application);
        // Kept in a field so that stopKeepLive can reach the same instance; a second startKeepLive
        // would replace it with a fresh one.
        keepLiveService = new new__2();
        keepLiveService.synchronized__5(application, new new__2.synchronized__2() {
            @Override
            public void new__4() {
                // Both callback methods do the same thing: once either fires, later show…First
                // calls send nothing.
                firstShowPending = false;
            }

            @Override
            public void synchronized__5() {
                firstShowPending = false;
            }
        });
    }

    public void onAppStart(boolean firstStart) {
        // A non-first start neither sets the flag nor starts anything, so keepLiveService stays
        // null for that process.
        if (firstStart) {
            firstShowPending = true;
            startKeepLive(BaseApplication.getInstance());
        }
    }

    public void stopKeepLive() {
        firstShowPending = false;
        // The null check covers a process where onAppStart never received true; clearing the flag
        // above happens either way.
        if (keepLiveService != null) {
            keepLiveService.synchronized__6(BaseApplication.getInstance());
        }
    }
}
