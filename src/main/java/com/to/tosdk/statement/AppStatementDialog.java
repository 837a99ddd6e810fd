/*
 * Shows the privacy-statement dialog, with agree and disagree buttons, a title built from the host
 * app's label, and two tappable links. The links open the user agreement and the privacy policy in
 * WebViewActivity. Results go out through the static callback, which AppStatementHelper installs
 * before calling show4. The callback is shared with RetainStatementDialog: on disagree it is left
 * set and the retain dialog is opened, so that dialog can still report agree or close. On agree it
 * is cleared after one onAgree(true), so a second agree path cannot fire it again.
 */
package com.to.tosdk.statement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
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

public class AppStatementDialog extends BaseDialogFragment
        implements View.OnClickListener {

    /**
     * Static and public, so it outlives any one dialog instance and RetainStatementDialog can read
     * and clear it. Null means no listener, and every use is null-checked.
     */
    public static StatementCallback callback;

    public static void show4(FragmentManager fragmentManager){
        new AppStatementDialog().show(fragmentManager);
    }

    @Override
    protected int getLayoutId() {
        // A positive override from AppStatementHelper (set in init) replaces the bundled layout.
        // Zero or a negative value keeps the default, so the replacement must still contain
        // btn_agree, btn_disagree, tv_title, tv_statement_jump and tv_detail, which onViewCreated
        // looks up.
        return AppStatementHelper.appLayoutOverride > 0?
                AppStatementHelper.appLayoutOverride :
                R.layout.to_dialog_app_statement;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid repeat tap is only tracked and then ignored, so agree cannot be delivered twice
        // and a second retain dialog cannot be stacked.
        if (DeviceUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.btn_agree) {
            if (callback != null) {
                callback.onAgree(true);
                // Cleared after one delivery so RetainStatementDialog or a later tap finds nothing
                // to report.
                callback = null;
            }
            dismiss();
        } else if (v.getId() == R.id.btn_disagree) {
            if (callback != null) {
                callback.onDisagree();
            }
            // The callback is deliberately not cleared here, because the retain dialog's agree and
            // close buttons read AppStatementDialog.callback.
            RetainStatementDialog.show3(getFragmentManager());
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void setCallback(StatementCallback cb) {
        callback = cb;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fired before the views are filled, once per view creation.
        if (callback != null) {
            callback.onShown();
        }

        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_disagree).setOnClickListener(this);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        int labelRes = activity.getApplicationInfo().labelRes;
        // labelRes is 0 when the app label is a literal string rather than a resource, and then
        // the title gets an empty name.
        String appName = labelRes != 0? getString(labelRes) : "";
        tvTitle.setText(getString(R.string.to_app_statement_title,
                appName));

        TextView tvStatementJump = (TextView) view.findViewById(R.id.tv_statement_jump);
        String text = getString(R.string.to_wd_statement_jump);
        SpannableString sp = new SpannableString(text);
        String serviceAgreement = getString(R.string.to_user_agreement);
        String privacyAgreement = getString(R.string.to_privacy_policy);
        // Span bounds come from the first occurrence of each label in the jump text, so
        // to_wd_statement_jump must contain both to_user_agreement and to_privacy_policy.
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


            // Super is not called, so the link text is drawn in the fixed blue without the default
            // underline.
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
        // A transparent highlight stops the tapped link from flashing a background, and
        // LinkMovementMethod is what delivers taps to the ClickableSpans.
        tvStatementJump.setHighlightColor(Color.TRANSPARENT);
        tvStatementJump.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvDetail = (TextView) view.findViewById(R.id.tv_detail);
        String detailText = AppStatementHelper.getDetailText();
        // Non-empty text from remote config or init wins; otherwise the bundled full statement is
        // formatted with the app name.
        tvDetail.setText(TextUtils.isEmpty(detailText)?
                getString(R.string.to_wd_statement_full, appName)
                : detailText
        );

    }

    private void openLink(String url, String title) {
        WebViewActivity.launch(activity, url, title, true);
    }

    /**
     * Same window settings as the retain dialog: centered animation, 0.7 dim, key listener on, no
     * dismissal by outside touch, full width.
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
