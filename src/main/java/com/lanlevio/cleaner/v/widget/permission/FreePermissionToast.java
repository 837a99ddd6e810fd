package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;

/**
 * Shows a tips line with a countdown that starts at 3 and drops by one every 900 ms.
 */
public class FreePermissionToast extends FrameLayout {
    private TextView tipsView;
    private int countdown = 3;
    /**
     * Reposts itself after each update. The string resource gets the current count as its format
     * argument.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            updateTips();
            if (countdown > 0) {
                tipsView.postDelayed(this, 900);
            }
        }
    };

    public FreePermissionToast(@NonNull Context context) {
        this(context, null);
    }

    public FreePermissionToast(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setupView();
    }

    private void updateTips() {
        tipsView.setText(Html.fromHtml(getContext().getString(R.string.free_guide_toast_tips, countdown)));
    }

    private void setupView() {
        View root = inflate(getContext(), R.layout.view_free_permission_toast, this);
        tipsView = root.findViewById(R.id.tv_tips);

        updateTips();
        tipsView.postDelayed(tickRunnable, 900);
    }
}
