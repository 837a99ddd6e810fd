/*
 * Shows a reusable confirm/cancel alert whose text and behaviour come from a Serializable Builder
 * kept in the fragment arguments. Callers hand a Builder and an ActionListener to showWithBuilder,
 * either directly or through the show and showDialog shortcuts. onViewCreated reads the Builder
 * back and sets the title, tips, buttons and cancelability. A button tap calls the listener and
 * then dismisses, and onDismiss drops the listener.
 */
package com.to.withdraw.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.tosdk.R;
import sdk.core.base.dialog.BaseDialogFragment;

import java.io.Serializable;

/**
 * 通用弹窗提示
 */
public class ToAlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Cancelable variant: back or an outside tap closes it without calling either listener method.
     */
    public static void show(FragmentManager fragmentManager, String tips, ActionListener listener) {
        showDialog(fragmentManager, tips, true, listener);
    }

    /**
     * 存放参数
     */
    private static final String builderKey = "key_builder";

    /**
     * Read back from the arguments in onViewCreated, so it survives re-creation; it stays null
     * until then.
     */
    private Builder builder;
    /**
     * Kept only in this field, not in the arguments, so after re-creation it is null and
     * onViewCreated falls back to the activity when it implements ActionListener.
     */
    private ActionListener listener;

    TextView titleView, tipsView,noButton,yesButton;

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Reports false until the builder has been read.
        return builder != null && builder.cancelableOutside;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Rapid repeat taps are dropped, but they are still tracked.
        if (DeviceUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.tv_no) {
            if (listener != null) {
                listener.onCancel();
            }
            // dismissAllowingStateLoss lets a tap close the dialog even after the host has saved
            // its state.
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.tv_yes) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // Cleared so the fragment keeps no reference to the caller after it closes, and a
            // later tap can't call it.
            listener = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // With no arguments or no builder there is nothing to show, so the fragment closes at
        // once.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        builder = (Builder) getArguments().getSerializable(builderKey);
        if (builder == null) {
            dismiss();
            return;
        }
        if (listener == null && activity instanceof ActionListener) {
            listener = (ActionListener) activity;
        }

        titleView = view.findViewById(R.id.tv_title);
        tipsView = view.findViewById(R.id.tv_tips);
        noButton = view.findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = view.findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setText(builder.title);
        } else {
            // Default title used when none is given.
            titleView.setText("温馨提示");
        }
        if (!TextUtils.isEmpty(builder.tips)) {
            tipsView.setText(builder.tips);
        }

        // In positive-only mode the cancel button is hidden and the yes button's left margin is
        // set to zero, so no margin is left over from the missing button.
        if (builder.showPositiveOnly) {
            noButton.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) yesButton.getLayoutParams();
            lp.leftMargin = 0;
            yesButton.setLayoutParams(lp);
        } else if (!TextUtils.isEmpty(builder.negativeText)) {
            // Custom cancel text is applied only when the cancel button is visible.
            noButton.setText(builder.negativeText);
        }
        if (!TextUtils.isEmpty(builder.positiveText)) {
            yesButton.setText(builder.positiveText);
        }
        // cancelableOutside drives setCancelable as well as touch-outside, so back and outside
        // taps follow the same flag.
        setCancelable(builder.cancelableOutside);
        if (!builder.cancelableOutside) {
            // Consuming the back key's ACTION_DOWN keeps a non-cancelable dialog open.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 不可取消时拦截返回键
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_alert;
    }

    public static void showDialog(FragmentManager fragmentManager, String tips, boolean cancelableOutside, ActionListener listener) {
        Builder builder = new Builder()
                .setTips(tips)
                .setCancelableOutside(cancelableOutside);
        showWithBuilder(fragmentManager, builder, listener);
    }

    /**
     * The builder goes into the arguments and the listener only into the field, so only the
     * builder is restored after re-creation.
     */
    public static void showWithBuilder(FragmentManager fragmentManager, Builder builder, ActionListener listener) {
        ToAlertDialogFragment dialogFragment = new ToAlertDialogFragment();
        dialogFragment.setBuilder(builder);
        dialogFragment.setListener(listener);
        dialogFragment.show(fragmentManager);
    }

    /**
     * Replaces any earlier arguments with a new Bundle that holds only the builder.
     */
    public void setBuilder(Builder bridge) {
        Bundle args = new Bundle();
        args.putSerializable(builderKey, bridge);
        setArguments(args);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public int getGravity(){
        return Gravity.CENTER;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 构造器
     */
    public static class Builder implements Serializable {
        private String negativeText;
        private String positiveText;
        private String tips;
        private String title;
        private boolean showPositiveOnly;
        /**
         * Besides touch-outside, also decides setCancelable and whether the back key is blocked.
         */
        private boolean cancelableOutside;

        /**
         * @param cancelableOutside 弹窗是否可取消
         */
        public Builder setCancelableOutside(boolean cancelableOutside) {
            this.cancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder showPositiveOnly(boolean showPositiveOnly) {
            this.showPositiveOnly = showPositiveOnly;
            return this;
        }

        /**
         * Shortcut that lets a chained Builder show itself.
         */
        public void showThisDialog(FragmentManager fragmentManager, ActionListener listener) {
            ToAlertDialogFragment.showWithBuilder(fragmentManager, this, listener);
        }
    }


    /**
     * Implemented by the caller, or by the host activity as the fallback after re-creation.
     */
    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }
}
