/*
 * A six-sector prize wheel. Setup inflates the layout, reads spin speed and minimum turns from XML
 * attributes, and fans the six sector views around a shared pivot once they have been measured.
 * setPrizeConfig fills those sectors from a prize list. rotateToSector animates the container's
 * rotation from the angle where the previous spin stopped, so currentAngle and lastIndex carry
 * state from one spin to the next. Animation frames and the landing index go to the
 * RotateListener. cancelAnimation detaches listeners before cancelling, so a cancelled spin does
 * not report an end.
 */
package com.to.withdraw.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.to.base.common.ImageLoader;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class TurnTableView extends FrameLayout {

    ImageView pointer; // 转盘指针
    ViewGroup sector1; // 转盘的六个扇区
    ViewGroup sector2; // 转盘的六个扇区
    ViewGroup sector3; // 转盘的六个扇区
    ViewGroup sector4; // 转盘的六个扇区
    ViewGroup sector5; // 转盘的六个扇区
    ViewGroup sector6; // 转盘的六个扇区
    ImageView background;
    View turntableContainer;
    private List<ViewGroup> sectors = new ArrayList<>();
    /**
     * Replaced by the minTimes attribute, or 3 if it is absent, whenever the view is inflated with
     * attributes.
     */
    private int minTimes = 5; // 抽奖最小转几圈

    /**
     * 360 / 6, one step per sector.
     */
    private float sectorAngle = 60; // 每个扇区占据的角度
    /**
     * Total rotation given to the container so far. It is never wrapped to 0..360, so it keeps
     * growing across spins.
     */
    private float currentAngle = 0;
    /**
     * Sector index the previous spin targeted. It starts at 0, which is sector1's position.
     */
    private int lastIndex;
    int currentIndex = 0;

    /**
     * Animation milliseconds per 60-degree step. It is 0 unless set by the vartime attribute
     * (default 120) or by setVarTime.
     */
    private int varTime;
    /**
     * Animator of the latest spin, replaced on every rotateToSector call.
     */
    private ObjectAnimator animator;

    /**
     * Listeners are removed first so that cancel() delivers no onRotateEnd to the RotateListener.
     * currentAngle and lastIndex keep the target of the cancelled spin.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            turntableContainer.clearAnimation();
        }
    }

    public void setMinTimes(int minTimes) {
        this.minTimes = minTimes;
    }

    /**
     * Applies only when exactly six entries are given, mapping list position i to sectors[i]. A
     * null list or any other size leaves the sectors unchanged. Type 2 entries show only the name;
     * the icon is still loaded but hidden, and so is the amount. Every other type shows the icon
     * and an amount such as "x10".
     */
    public void setPrizeConfig(@Nullable List<LotteryPrizeConfigBean> configBeans) {
        if (configBeans != null && configBeans.size() == 6) {
            for (int i = 0; i < configBeans.size(); i++) {
                LotteryPrizeConfigBean bean = configBeans.get(i);
                ViewGroup sector = sectors.get(i);
                ImageView iconView = sector.findViewById(R.id.iv_sector);
                TextView nameView = sector.findViewById(R.id.tv_name);
                TextView amountView = sector.findViewById(R.id.tv_amount);
                new ImageLoader().displayImage(iconView, bean.getPicUrl());
                if (bean.getType() == 2) {
                    nameView.setText(bean.getName());
                    iconView.setVisibility(INVISIBLE);
                    amountView.setVisibility(INVISIBLE);
                } else {
                    nameView.setText(bean.getName());
                    iconView.setVisibility(VISIBLE);
                    amountView.setVisibility(VISIBLE);
                    amountView.setText("x" + bean.getValue());
                }
            }
        }
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    private RotateListener rotateListener;

    public void setVarTime(int varTime) {
        this.varTime = varTime;
    }

    public TurnTableView(Context context) {
        this(context, null);
    }

    public TurnTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, so the sector views found here become its children.
     */
    private void initView(Context context, @Nullable AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.to_layout_turntable, this);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TurnTableView);
            varTime = ta.getInteger(R.styleable.TurnTableView_vartime, 120);
            minTimes = ta.getInteger(R.styleable.TurnTableView_minTimes, 3);
            ta.recycle();
        }
        turntableContainer = root.findViewById(R.id.cl_turntable);
        background = root.findViewById(R.id.turntable_bg);
        pointer = findViewById(R.id.iv_turntable);
        sector1 = findViewById(R.id.ll_sector_1);
        sector2 = findViewById(R.id.ll_sector_2);
        sector3 = findViewById(R.id.ll_sector_3);
        sector4 = findViewById(R.id.ll_sector_4);
        sector5 = findViewById(R.id.ll_sector_5);
        sector6 = findViewById(R.id.ll_sector_6);
        sectors.add(sector1);
        sectors.add(sector2);
        sectors.add(sector3);
        sectors.add(sector4);
        sectors.add(sector5);
        sectors.add(sector6);

        // Posted so it runs after layout, when the widths and heights used as pivots are known.
        pointer.post(new Runnable() {
            @Override
            public void run() {
                // Each pivot sits at the sector's horizontal centre and at half the pointer's
                // height. Sector k (1-based) is then turned -(k-1)*60 degrees, which is
                // counterclockwise, so list index i sits at -i*60.
                sector1.setPivotX(sector1.getWidth()/2f);
                sector1.setPivotY(pointer.getHeight()/2f);
                sector1.setRotation(0);
                sector2.setPivotX(sector2.getWidth()/2f);
                sector2.setPivotY(pointer.getHeight()/2f);
                sector2.setRotation(-60);
                sector3.setPivotX(sector3.getWidth()/2f);
                sector3.setPivotY(pointer.getHeight()/2f);
                sector3.setRotation(-120);
                sector4.setPivotX(sector4.getWidth()/2f);
                sector4.setPivotY(pointer.getHeight()/2f);
                sector4.setRotation(-180);
                sector5.setPivotX(sector5.getWidth()/2f);
                sector5.setPivotY(pointer.getHeight()/2f);
                sector5.setRotation(-240);
                sector6.setPivotX(sector6.getWidth()/2f);
                sector6.setPivotY(pointer.getHeight()/2f);
                sector6.setRotation(-300);
            }
        });
    }

    public TurnTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 旋转到指定扇区
     */
    public void rotateToSector(int index) {
        // Adds minTimes full turns plus the clockwise offset from the last target to the new one.
        // Rotating the container by index*60 brings the sector at -index*60 to sector1's original
        // place. Example with minTimes 3 from rest, index 2: 1080 + 120 + 0 - 0 = 1200. A
        // following spin to index 5 gives 1080 + 300 + 1200 - 120 = 2460.
        float current = (minTimes * 360) + index * sectorAngle + currentAngle - lastIndex * sectorAngle;
        int finalAngle = (int) (current);
        // Number of 60-degree steps to travel. In the example above this is (1200 - 0) / 60 = 20,
        // then (2460 - 1200) / 60 = 21.
        int times = (int) ((finalAngle - currentAngle) / sectorAngle);
        // Starts from the stored currentAngle, not from the view's actual rotation.
        animator = ObjectAnimator.ofFloat(turntableContainer, "rotation", currentAngle, finalAngle);
        // State is updated before the animation runs, so the next call measures from this spin's
        // target even if this one is cancelled.
        currentAngle = finalAngle;
        lastIndex = index;
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Duration grows with the distance travelled. With varTime 120, 20 steps last 2400 ms.
        animator.setDuration(times * varTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (rotateListener != null) {
                    rotateListener.onRotateUpdate(valueAnimator);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (rotateListener != null) {
                    // Reports the index captured for this spin, with an empty trace id.
                    rotateListener.onRotateEnd(index, "");
                }
            }
        });
        animator.start();
    }

    /**
     * Returns false before the first spin, and after a spin finishes or is cancelled.
     */
    public boolean isSpinning() {
        if (animator != null) {
            return animator.isRunning();
        } else {
            return false;
        }
    }

}
