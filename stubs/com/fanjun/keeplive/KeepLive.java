// Stand-in of the keeplive library's entry point, for this build (not served): only the members the app calls.
package com.fanjun.keeplive;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fanjun.keeplive.service.LiveWallPaper;

/**
 * Keeps the app alive through a live wallpaper: opens the system picker on this app's wallpaper service, which
 * draws the given image.
 */
public final class KeepLive {

    /** The image the wallpaper service draws. */
    public static int wallpaperRes;

    private KeepLive() {
    }

    public static void synchronized__7(Context context, int imageRes, new__2 callback) {
        wallpaperRes = imageRes;
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(context, LiveWallPaper.class))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.new__4();
            }
            return;
        }
        if (callback != null) {
            callback.synchronized__5();
        }
    }
}
