/*
 * Shows a full-width notice dialog that cannot be dismissed by touching outside. Its message comes
 * from AppConfigManager.config when one is available. The notice is rendered as HTML, so tags in
 * the config text become styled spans. When config is null or the text is empty, the layout's own
 * text in tv_notice is left as it is. This dialog does not read or change agreement state or any
 * StatementCallback.
 */
package com.to.tosdk.statement;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;

import sdk.core.base.dialog.BaseDialogFragment;
import app.ad.interfaces.AppConfigManager;

public class ServiceSuspensionDialog  extends BaseDialogFragment {

    public static void show2(FragmentManager fragmentManager){
        // Shown through the base class's showInternal rather than show, with false as its second
        // argument.
        new ServiceSuspensionDialog().showInternal(fragmentManager, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_service_suspension;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvNotice = (TextView)view.findViewById(R.id.tv_notice);
        String noticeText = null;
        if (AppConfigManager.config != null){
            noticeText = AppConfigManager.config.getNoticeText();
        }
        // An empty or missing notice keeps the layout's text, so nothing is overwritten with a
        // blank.
        if (!TextUtils.isEmpty(noticeText)){
            tvNotice.setText(Html.fromHtml(noticeText));
        }

    }

    /**
     * Dim, animation, key handling, outside-touch and width settings match the two statement
     * dialogs.
     */
    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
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
