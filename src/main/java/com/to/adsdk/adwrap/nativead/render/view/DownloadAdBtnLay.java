/*
 * Shows a download button whose animations run only while the view is attached to a window. The
 * constructor inflates the button layout into this frame. Each attach starts a looping scale
 * "wave" on one image and a frame animation from another image's background. Detaching stops both.
 */
package com.to.adsdk.adwrap.nativead.render.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.to.tosdk.R;

public class DownloadAdBtnLay extends FrameLayout {

    private ScaleAnimation waveAnimation;
    private AnimationDrawable adIconAnimation;

    public DownloadAdBtnLay(Context context) {
        this(context, null);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.to_view_download_ad_btn, this);
    }

    private void startAnimations() {
        //ad wave
        final ImageView waveImageView = (ImageView) findViewById(R.id.download_wave_iv);

        // Scales from 1.0 to 1.66 about the view's centre (0.5 relative to itself) and restarts
        // every 1000 ms, so the wave grows by 66% and snaps back once a second for as long as it
        // runs.
        waveAnimation = new ScaleAnimation(
                1.0f, 1.66f, 1.0f, 1.66f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        waveAnimation.setRepeatCount(Animation.INFINITE);
        waveAnimation.setRepeatMode(Animation.RESTART);
        waveAnimation.setDuration(1000);
        waveImageView.startAnimation(waveAnimation);

        //ad frame animation
        final ImageView iconAdIv = (ImageView) findViewById(R.id.download_ad_iv);
        // The layout must give this image an AnimationDrawable background, or the cast throws.
        adIconAnimation = (AnimationDrawable) iconAdIv.getBackground();
        adIconAnimation.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh ScaleAnimation is built on every attach, so re-attaching restarts the wave from
        // scale 1.0.
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both fields stay null until the first attach, so these checks cover a detach that comes
        // before any animation started.
        if (adIconAnimation != null && adIconAnimation.isRunning()) {
            adIconAnimation.stop();
        }
        if (waveAnimation != null) {
            waveAnimation.cancel();
        }
    }
}
