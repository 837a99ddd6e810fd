/*
 * Shows the second-chance dialog opened after the user taps disagree in AppStatementDialog. It has
 * the same two policy links, with an agree button and a close button. It has no callback field of
 * its own and acts through AppStatementDialog.callback, which the first dialog leaves set on
 * disagree. Agree reports onAgree(true) and dismisses. Close reports onClose, dismisses, and
 * finishes the host activity.
 */
package com.to.tosdk.statement;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.web.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.tosdk.R;

import sdk.core.base.dialog.BaseDialogFragment;

public class RetainStatementDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void show3(FragmentManager manager) {
        new RetainStatementDialog().show(manager);
    }


    @Override
    protected int getLayoutId() {
        // A positive retainLayoutOverride from init replaces the bundled layout, which then needs
        // btn_agree, btn_close and tv_statement_jump.
        return AppStatementHelper.retainLayoutOverride > 0?
                AppStatementHelper.retainLayoutOverride :
                R.layout.to_dialog_app_statement_retain;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid repeat tap is only tracked, so agree or close is not reported twice.
        if (DeviceUtils.isFastClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.btn_agree) {
            // This is the wrapper from AppStatementHelper.showDialog, so onAgree here ends in
            // saveAgreement and the stored flag.
            StatementCallback cb = AppStatementDialog.callback;
            if (cb != null) {
                cb.onAgree(true);
                // Cleared so no later dialog can report through the same callback.
                AppStatementDialog.callback = null;
            }
            dismiss();
        } else if (v.getId() == R.id.btn_close) {
            StatementCallback cb = AppStatementDialog.callback;

            if (cb != null) {
                cb.onClose();
                AppStatementDialog.callback = null;
            }
            dismiss();
            // This is the activity field inherited from the base dialog. It may be null, in which
            // case only the dialog is dismissed.
            Activity activity = this.activity;
            if (activity != null) {
                // Declining twice closes the host screen.
                activity.finish();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);

        TextView tvStatementJump = (TextView) view.findViewById(R.id.tv_statement_jump);
        String text = getString(R.string.to_wd_statement_retain);
        SpannableString sp = new SpannableString(text);
        String serviceAgreement = getString(R.string.to_user_agreement);
        String privacyAgreement = getString(R.string.to_privacy_policy);

        // Both labels must appear in to_wd_statement_retain, because each span starts at the
        // label's first occurrence.
        int sIndex = text.indexOf(serviceAgreement);
        int pIndex = text.indexOf(privacyAgreement);

        int foregroundColorSpan = 0xFF188BFF;

        sp.setSpan(new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(@NonNull View widget) {
                openLink(AppStatementHelper.getUserAgreementUrl(),
                        getString(R.string.to_user_agreement));
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            // No super call, so the links are blue without the default underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(foregroundColorSpan);
            }
        }, sIndex, sIndex + serviceAgreement.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        sp.setSpan(new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(@NonNull View widget) {
                openLink(AppStatementHelper.getPrivacyPolicyUrl(),
                        getString(R.string.to_privacy_policy));
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(foregroundColorSpan);
            }
        }, pIndex, pIndex + privacyAgreement.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tvStatementJump.setText(sp);
        // Transparent highlight avoids a tap flash, and LinkMovementMethod makes the spans
        // clickable.
        tvStatementJump.setHighlightColor(Color.TRANSPARENT);
        tvStatementJump.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openLink(String url, String title){
        WebViewActivity.launch(activity, url, title, true);
    }

    /**
     * Window settings match AppStatementDialog: centered animation, 0.7 dim, key listener on, no
     * outside-touch dismissal, full width.
     */
    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected boolean isKeyListenerEnabled() {
        return true;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected int getWidth() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }



}
