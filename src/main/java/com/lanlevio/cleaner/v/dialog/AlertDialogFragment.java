/*
 * Shows a full-width confirm dialog anchored to the bottom of the screen, with a title, tip text
 * and two buttons, and reports which button was pressed. Callers use the static show helpers or
 * AlertBuilder.show, and every path ends in showWithBuilder. That method stores the builder as a
 * JSON string in the fragment arguments and keeps the Callback in a plain field. When the view is
 * created, initViews reads the JSON back into the builder field, fills the texts and applies the
 * cancel flag. The click handlers call the callback and then dismiss.
 */
package com.lanlevio.cleaner.v.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseDialogFragment;
import com.lib.common.utils.JsonUtils;

public class AlertDialogFragment extends BaseDialogFragment {
    private static final String KEY_BUILDER = "key_builder";

    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.tv_tips)
    TextView mTipsTv;

    @BindView(R.id.tv_no)
    TextView mNegativeTv;

    @BindView(R.id.tv_yes)
    TextView mPositiveTv;

    private Callback callback;

    private AlertBuilder builder;

    /**
     * Cancelable by default: the same as showCancelable with true.
     */
    public static void show(FragmentManager fm, String tips, Callback callback) {
        showCancelable(fm, tips, true, callback);
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Until initViews has parsed the arguments, builder is null, so this reports false.
        return builder != null && builder.cancelable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Dropped on dismiss so the dialog no longer holds the caller's callback.
        if (callback != null) {
            callback = null;
        }
    }

    @OnClick(R.id.tv_no)
    public void onNegativeClick() {
        // The callback runs before the dismiss. With no callback set, the button only closes the
        // dialog.
        if (callback != null) {
            callback.onNegative();
        }

        this.dismissAllowingStateLoss();
    }

    @OnClick(R.id.tv_yes)
    public void onPositiveClick() {
        if (callback != null) {
            callback.onPositive();
        }

        this.dismissAllowingStateLoss();
    }

    public static void showCancelable(FragmentManager fm, String tips, boolean cancelable, Callback callback) {
        AlertBuilder builder = new AlertBuilder()
                .setTips(tips)
                .setCancelable(cancelable);

        showWithBuilder(fm, builder, callback);
    }

    public static void showWithBuilder(FragmentManager fm, AlertBuilder builder, Callback callback) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        // putBuilder must run before show so the arguments already exist when initViews reads
        // them.
        fragment.putBuilder(builder);
        fragment.setCallback(callback);
        fragment.show(fm);
    }

    public void putBuilder(AlertBuilder builder) {
        Bundle args = new Bundle();
        // The builder is stored in the Bundle as a JSON string. The callback is not part of it and
        // lives only in the field set by setCallback.
        String builderStr = JsonUtils.toJson(builder);

        args.putString(KEY_BUILDER, builderStr);
        setArguments(args);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Fluent holder for the dialog's texts and cancel flag; each setter returns this so calls can
     * be chained. A null or empty text leaves the layout's own text in place.
     */
    public static class AlertBuilder {
        /**
         * Defaults to true, so a builder that never calls setCancelable gives a cancelable dialog.
         */
        private boolean cancelable = true;
        private String positiveText;
        private String tips;
        private String title;
        private String negativeText;

        public AlertBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }
        public AlertBuilder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public AlertBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public AlertBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public void show(FragmentManager fm, Callback callback) {
            AlertDialogFragment.showWithBuilder(fm, this, callback);
        }
    }

    @Override
    protected void initViews(View view) {
        String builderStr = getArguments().getString(KEY_BUILDER);
        builder = JsonUtils.fromJson(builderStr, AlertBuilder.class);

        // If the JSON cannot be read back, the layout's default texts and cancel settings stay as
        // they are.
        if (builder == null) {
            return;
        }

        if (!TextUtils.isEmpty(builder.title)) {
            mTitleTv.setText(builder.title);
        }

        if (!TextUtils.isEmpty(builder.tips)) {
            mTipsTv.setText(builder.tips);
        }

        if (!TextUtils.isEmpty(builder.negativeText)) {
            mNegativeTv.setText(builder.negativeText);
        }

        if (!TextUtils.isEmpty(builder.positiveText)) {
            mPositiveTv.setText(builder.positiveText);
        }

        // Applies the flag to the dialog itself. Closing on an outside touch is answered
        // separately by isCancelableOnTouchOutside.
        setCancelable(builder.cancelable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomBottomDialogAnim;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Both methods are empty, so callers override only the button they care about.
     */
    public static class Callback {
        public void onPositive() {}
        public void onNegative() {}
    }
}
