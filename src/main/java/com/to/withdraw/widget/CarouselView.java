package com.to.withdraw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.to.tosdk.R;

import app.ui.widgets.CarouselAdapter;

/**
 * A ViewFlipper whose children come from a CarouselAdapter and whose slide animations come from a
 * direction attribute. The constructor keeps any in or out animation already set on the flipper.
 * Only when one of them is missing does it load a paired in and out animation for the direction.
 * setAdapter rebuilds all children from the adapter; starting or advancing the flip is left to the
 * ViewFlipper API.
 */
public class CarouselView extends ViewFlipper {

    private final String TAG = CarouselView.class.getSimpleName();

    /**
     * Index order matches the integer values read from mv_direction, so 0 is LEFT_TO_RIGHT and 3
     * is BOTTOM_TO_TOP.
     */
    private final Direction[] DIRECTIONS = {Direction.LEFT_TO_RIGHT, Direction.TOP_TO_BOTTOM, Direction.RIGHT_TO_LEFT, Direction.BOTTOM_TO_TOP};
    private Direction direction;
    private CarouselAdapter adapter;

    public enum Direction {
        LEFT_TO_RIGHT, TOP_TO_BOTTOM, RIGHT_TO_LEFT, BOTTOM_TO_TOP
    }


    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CarouselView);
        Animation inAnimation = getInAnimation();
        Animation outAnimation = getOutAnimation();
        // If either animation is absent, both are replaced, so a single preset animation is
        // overwritten.
        if (inAnimation == null || outAnimation == null) {
            // The attribute defaults to 0 (LEFT_TO_RIGHT). Its value must be 0 to 3 to index
            // DIRECTIONS.
            direction = DIRECTIONS[a.getInt(R.styleable.CarouselView_mv_direction, 0)];
            switch (direction) {
                case LEFT_TO_RIGHT:
                    inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_left_in);
                    outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_right_out);
                    break;
                case TOP_TO_BOTTOM:
                    inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_top_in);
                    outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_bottom_out);
                    break;
                case RIGHT_TO_LEFT:
                    inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_right_in);
                    outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_left_out);
                    break;
                case BOTTOM_TO_TOP:
                    inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_bottom_in);
                    outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_top_out);
                    break;
            }
        }
        // The TypedArray is recycled before the animations are applied, because nothing reads it
        // after the switch.
        a.recycle();
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    private void populateViews() {
        // Clearing first means a repeated setAdapter replaces the pages instead of appending to
        // them.
        removeAllViews();
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        final int num = adapter.getCount();
        for (int i = 0; i < num; i++) {
            // Each page fills the flipper, and the adapter is asked for positions 0 to count - 1
            // in order.
            View view = adapter.getView(i, getContext(), this);
            addView(view, lp);
        }
    }

    public void setAdapter(CarouselAdapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("CarouselView's adapter must not be null!");
        }
        this.adapter = adapter;
        populateViews();
    }
}
