package com.anythink.core.activity.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stands in for AnyThink's privacy policy (GDPR consent) view: the policy page in a web view with
 * an agree and a disagree button under it. Agreeing reports {@link if__2#synchronized__5} then the
 * result 0 (personalized ads); disagreeing reports {@link if__2#new__4} then the result 1
 * (non-personalized ads).
 */
public class PrivacyPolicyView extends LinearLayout {

    private final WebView webView;
    private if__2 listener;

    public PrivacyPolicyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        Button disagree = new Button(context);
        disagree.setText("不同意");
        Button agree = new Button(context);
        agree.setText("同意");
        buttons.addView(disagree, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(agree, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.synchronized__5();
                    listener.synchronized__6(0);
                }
            }
        });
        disagree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.new__4();
                    listener.synchronized__6(1);
                }
            }
        });
    }

    public void setResultCallbackListener(if__2 listener) {
        this.listener = listener;
    }

    /** Loads the policy page. */
    public void synchronized__5(String url) {
        webView.loadUrl(url);
    }

    /** Releases the web view. */
    public void synchronized__6() {
        listener = null;
        webView.destroy();
    }

    /** The user's answer. */
    public interface if__2 {
        /** The user agreed. */
        void synchronized__5();

        /** The user disagreed. */
        void new__4();

        /** The final result (0 personalized, 1 non-personalized); the view is done. */
        void synchronized__6(int result);
    }
}
