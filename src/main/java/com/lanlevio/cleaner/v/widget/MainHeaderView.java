/*
 * Main-screen header built on CommonHeaderView. Once inflated, it puts a settings icon on the left
 * and a permission icon on the right, routes their clicks, starts an endless shake on the
 * permission icon, then shows or hides that icon based on pro, VIP and remote-config checks. The
 * shake is cancelled when the view leaves the window and restarted when it returns.
 * refreshPermissionIcon is public so callers can update the icon's visibility later.
 */
package com.lanlevio.cleaner.v.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.free.VipManager;
import com.lanlevio.cleaner.v.a.PActivity;
import com.lanlevio.cleaner.v.a.SettingsActivity;
import com.lib.common.utils.ProUtils;

import new_.double_.if_.double_.ConfigManager;

public class MainHeaderView extends CommonHeaderView {
    private ObjectAnimator mIconAnimator;

    public MainHeaderView(Context context) {
        super(context);
    }

    public MainHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private boolean shouldShowPermissionIcon() {
        // All three must hold: a pro build, a user who is not VIP, and the main induce-ad switch
        // enabled in ConfigManager.
        return ProUtils.isPro() && !VipManager.isVip(getContext()) && ConfigManager.isMainInduceAdEnabled();
    }

    private void openSettings() {
        // The cast assumes the header sits in an Activity context.
        SettingsActivity.start((Activity) getContext());
    }

    // Endlessly shakes the permission icon while it is visible
    private void startIconAnimation() {
        ImageView rightIcon = getRightIcon();
        // setRightIcon has just made the icon visible, so during setup this check passes and the
        // animator is always created. Visibility is checked only here, not on each repeat.
        if (rightIcon.getVisibility() == VISIBLE) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rightIcon,
                    "rotation", 0f, 15f, -15f, 15f, -15f, 15f, 0f, 0f);
            objectAnimator.setDuration(1200);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.start();
            mIconAnimator = objectAnimator;
        }
    }

    private void setupHeader() {
        setRightIcon(R.drawable.ic_home_permission);
        setLeftIcon(R.drawable.ic_home_settings);
        setOnIconClickListener(new OnIconClickListener() {
            @Override
            public void onRightClick(View v) {
                EventBuilder.create("click_main_permission_guide").send();
                PActivity.start((Activity) getContext());
            }

            @Override
            public void onLeftClick(View v) {
                openSettings();
            }
        });
        startIconAnimation();
        // Runs after the animation starts, so an icon made INVISIBLE here keeps rotating unseen
        // and keeps its layout space.
        refreshPermissionIcon();
    }

    public void refreshPermissionIcon() {
        getRightIcon().setVisibility(shouldShowPermissionIcon() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Setup waits for onFinishInflate, so it runs only when the header is inflated from XML,
        // not when built with a constructor in code.
        setupHeader();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancelled animator reports isStarted false, so the shake stopped on detach resumes
        // here; the check prevents restarting one already running.
        if (mIconAnimator != null && !mIconAnimator.isStarted()) {
            mIconAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mIconAnimator != null) {
            // Cancelled before the superclass detach so the endless animation stops driving this
            // view once it is off screen.
            mIconAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
