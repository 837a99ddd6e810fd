/*
 * Reacts to any broadcast this receiver gets. It reports whether the wallpaper and local services
 * are alive, then starts the local service if it is not running.
 */
package com.lanlevio.cleaner.function.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlevio.cleaner.function.events.EventBuilder;
import com.fanjun.keeplive.service.LiveWallPaper;
import com.fanjun.keeplive.service.LocalService;
import com.lib.common.utils.AppUtils;

public class StaticReceiver extends BroadcastReceiver {


    private boolean isServiceAlive(Context context) {
        return AppUtils.isServiceRunning(context, LocalService.class.getName());
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isWpAlive = com.fanjun.keeplive.double_.synchronized__2.new__4(context, LiveWallPaper.class.getName());
        EventBuilder.create("pull_live")
                .setDeviceInfo()
                .addParam("isWallPaperServiceAlive", String.valueOf(isWpAlive))
                .addParam("isLocalServiceAlive", String.valueOf(isServiceAlive(context)))
                .addParam("from", "staticReceiver")
                .send();

        // Liveness is queried again here instead of reusing the value just sent in the report.
        if (!isServiceAlive(context)) {
            restartService( context.getApplicationContext());
        }
    }

    /**
     * Receives the application context from onReceive. A refused background start is dropped, and
     * this receiver makes no further attempt.
     */
    public void restartService(Context context) {
        try {
            context.startService(new Intent(context, LocalService.class));
        } catch (IllegalStateException e) {
            // Background start not allowed on this platform version; skip this attempt.
        }
    }
}
