package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.ToggleConfig;
import com.lib.common.utils.TaskUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Base for one permission row: subclasses supply the icon, title and description, the action that
 * sends the user to grant it, and the check for whether it is granted.
 */
public abstract class BasePermissionView extends FrameLayout implements View.OnClickListener {
    TextView titleView;

    ImageView iconView;
    TextView descView;
    TextView actionText;
    ProgressBar progressBar;

    ToggleConfig permissionData;
    boolean pending = false;

    PermissionCallback callback;

    /**
     * Re-checks after the user comes back. If granted, the row is disabled so it cannot be clicked
     * again; if not, it is re-enabled for another try. It clears pending either way, so later
     * scheduleCheck calls do nothing.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFixed()) {
                actionText.setText("已修复");
                progressBar.setVisibility(GONE);
                actionText.setSelected(true);
                if (callback != null) {
                    callback.onFixed();
                }
                setEnabled(false);
            } else {
                actionText.setText("待修复");
                progressBar.setVisibility(INVISIBLE);
                setEnabled(true);
            }
            pending = false;
        }
    };

    public BasePermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Acts only after a click has set pending. Removing before posting makes repeated calls
     * collapse into one check, 2000 ms after the last call.
     */
    public void scheduleCheck() {
        if (pending && getVisibility() == VISIBLE) {
            TaskUtils.removeMain(refreshRunnable);
            TaskUtils.postMainDelayed(refreshRunnable, 2000);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Set before startAction, so a scheduleCheck when the user returns knows a result is
        // awaited.
        pending = true;
        actionText.setText("");
        progressBar.setVisibility(VISIBLE);

        if (!isFixed()) {
            setEnabled(false);
            startAction();
        } else {
            if (callback != null) {
                progressBar.setVisibility(GONE);
                actionText.setSelected(true);
                actionText.setText("已修复");
                callback.onFixed();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before the ToggleConfig fields are read below. Subclasses return a config built
        // from resource ids.
        permissionData = getPermissionData();
        inflate(getContext(), R.layout.item_permission, this);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        actionText = findViewById(R.id.tv_action);
        progressBar = findViewById(R.id.progress_bar);

        iconView.setImageResource(permissionData.iconRes);
        titleView.setText(permissionData.titleRes);
        descView.setText(permissionData.descRes);

        setOnClickListener(this);
        if (isFixed()) {
            actionText.setSelected(true);
            actionText.setText("已修复");
            setEnabled(false);
        }
    }

    public void stopCheck() {
        TaskUtils.removeMain(refreshRunnable);
    }

    public void setPermissionCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    protected abstract ToggleConfig getPermissionData();

    protected abstract void startAction();

    public abstract boolean isFixed();

    public interface PermissionCallback {
        void onFixed();
    }
}
