// Stand-in of the keeplive library's live wallpaper service, for this build (not served).
package com.fanjun.keeplive.service;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

import com.fanjun.keeplive.KeepLive;

/**
 * Live wallpaper that draws the image given to {@link KeepLive#synchronized__7}.
 */
public class LiveWallPaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onSurfaceCreated(SurfaceHolder holder) {
                super.onSurfaceCreated(holder);
                if (KeepLive.wallpaperRes == 0) {
                    return;
                }
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    Drawable image = ContextCompat.getDrawable(LiveWallPaper.this, KeepLive.wallpaperRes);
                    image.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    image.draw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        };
    }
}
