package com.anythink.basead.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stands in for AnyThink's own-offer native ad container: the app puts the ad's views in it, and it
 * records where the last tap went down and up, as "downX,downY,upX,upY".
 */
public class OwnNativeAdView extends FrameLayout {

    private float downX;
    private float downY;
    private String clickRecord;

    public OwnNativeAdView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            clickRecord = (int) downX + "," + (int) downY + "," + (int) ev.getX() + "," + (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The last tap, or null before any. */
    public String getAdClickRecord() {
        return clickRecord;
    }
}
