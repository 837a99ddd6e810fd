/*
 * Overlay with three states: hidden, a loading animation, and an empty state made of an image and
 * text. Each show method sets all three child views, so the states never mix. Clicking the empty
 * image or text, when a reload listener is set, switches to loading and then calls onReload,
 * leaving the listener to call showEmpty or hide once it finishes.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.ui.widget.SafeLottieAnimationView;

public class LoadingView extends FrameLayout implements View.OnClickListener {
    private ImageView emptyImage;
    private TextView emptyText;
    private SafeLottieAnimationView loadingAnimation;
    /**
     * With no listener set, taps on the empty state change nothing apart from the analytics
     * tracking call.
     */
    private OnReloadListener reloadListener;

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        FrameLayout.inflate(getContext(), R.layout.view_empty, this);
        emptyImage = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        loadingAnimation = findViewById(R.id.lottie_animation);
        // Only the empty-state views react to clicks; the loading animation does not.
        emptyImage.setOnClickListener(this);
        emptyText.setOnClickListener(this);
    }

    public void hide() {
        // Hides the container as well as each child, so a later show call must set every child
        // again, as each one does.
        setVisibility(GONE);
        loadingAnimation.setVisibility(GONE);
        emptyImage.setVisibility(GONE);
        emptyText.setVisibility(GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (reloadListener != null) {
            // Loading is shown before onReload is called, so a listener that finishes
            // synchronously and calls showEmpty or hide still leaves the correct state.
            showLoading();
            reloadListener.onReload();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loadingAnimation.setVisibility(VISIBLE);
        emptyImage.setVisibility(GONE);
        emptyText.setVisibility(GONE);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }

    public void showEmpty() {
        setVisibility(VISIBLE);
        loadingAnimation.setVisibility(GONE);
        emptyImage.setVisibility(VISIBLE);
        emptyText.setVisibility(VISIBLE);
    }

    public interface OnReloadListener {
        void onReload();
    }
}
