/*
 * Assigns WebViewActivity's header and web view from a view tree on construction and sets them
 * back to null on unbind, after which the binding holds no reference to the activity.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

/**
 * Binds WebViewActivity's header and web view fields; unbind clears them.
 */
public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        // Defaults the search root to the window's decor view, so the content view must be in
        // place first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        this.target = target;

        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        // The web_view id must resolve to a WebView; the typed lookup casts the found view to that
        // class.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated call hits the check above.
        this.target = null;

        target.mHeaderView = null;
        target.mWebView = null;
    }
}
