/*
 * Reusable header bar with a title and optional left and right icons, configured from
 * CommonHeaderView XML attributes at construction. An icon is shown and made clickable only when a
 * positive resource id is supplied. Otherwise it keeps its visibility from the inflated layout.
 * Both icons forward clicks to a single OnIconClickListener, which is read at click time, so it
 * can be set or replaced after construction. Subclasses can call the protected icon setters later
 * to add icons in code.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.cleaner.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CommonHeaderView extends ConstraintLayout {
    @BindView(R.id.title_ftv)
    TextView mTitleFtv;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    /**
     * May be null. Clicks then only reach the analytics tracker.
     */
    private OnIconClickListener clickListener;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public ImageView getRightIcon() {
        return mIvRight;
    }

    public CommonHeaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    protected void setLeftIcon(int resId) {
        // A missing attribute yields -1 from getResourceId, so the icon is left untouched rather
        // than shown empty.
        if (resId > 0) {
            mIvLeft.setVisibility(VISIBLE);
            mIvLeft.setImageResource(resId);
            // The lambda reads clickListener when the click happens, not when the icon is set.
            mIvLeft.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onLeftClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            });
        }
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.clickListener = listener;
    }

    protected void setRightIcon(int resId) {
        if (resId > 0) {
            mIvRight.setVisibility(VISIBLE);
            mIvRight.setImageResource(resId);
            mIvRight.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onRightClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            });
        }
    }

    public void setTitle(String title) {
        mTitleFtv.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleFtv.setTextColor(color);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_common_header, this);
        // Must follow the inflate, because the views to bind exist only once the layout is added
        // to this view.
        ButterKnife.bind(this);
        // Styleable indices: 0 left icon, 1 right icon, 2 title, 3 title color
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);
        String title = ta.getString(2);
        // Without a title color attribute, the title is white.
        int titleColor = ta.getColor(3, Color.WHITE);
        int lResId = ta.getResourceId(0, -1);
        int rResId = ta.getResourceId(1, -1);
        // Recycled only after every value is read, because the TypedArray cannot be used
        // afterwards.
        ta.recycle();
        setLeftIcon(lResId);
        setRightIcon(rResId);
        setTitle(title);
        setTitleColor(titleColor);
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the side they
     * need.
     */
    public static class OnIconClickListener {
        public void onRightClick(View v) {
        }

        public void onLeftClick(View v) {

        }
    }
}
