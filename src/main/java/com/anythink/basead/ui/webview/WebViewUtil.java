/*
 * Static helpers that set up Android WebViews: they silence JavaScript dialogs, pause and blank a
 * view, and apply the cookie setting from ConfigManager to the global CookieManager and to a
 * view's third-party cookies.
 */
package com.anythink.basead.ui.webview;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.anythink.core.common.manager.ConfigManager;
import com.anythink.core.common.new_.catch_;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class WebViewUtil {
    public static void disableJsDialogs(WebView webView) {
        // Each callback confirms the result and returns true, which tells the WebView the alert,
        // confirm, prompt or before-unload is handled, so no dialog appears and the script
        // continues as if accepted.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });
    }

    private static void clearWebView(WebView webView, boolean stopLoading) {
        // When stopLoading is set, loading is halted and the view is pointed at an empty URL both
        // directly and through the auto-track helper; onPause runs in either case.
        if (stopLoading) {
            webView.stopLoading();
            webView.loadUrl("");
            SensorsDataAutoTrackHelper.loadUrl2(webView, "");
        }
        webView.onPause();
    }

    private static void applyCookiePolicy() {
        CookieManager manager = CookieManager.getInstance();
        // ConfigManager is obtained with the value from catch_.this__2().new__4(), unlike
        // syncThirdPartyCookies, which passes the view's context.
        ConfigManager configManager = ConfigManager.getInstance(catch_.this__2().new__4());
        boolean enableCookie = configManager.isCookieEnabled();

        if (enableCookie) {
            manager.setAcceptCookie(true);
            CookieManager.setAcceptFileSchemeCookies(true);
        } else {
            manager.setAcceptCookie(false);
            CookieManager.setAcceptFileSchemeCookies(false);
            // From Lollipop the asynchronous removal calls are used with null callbacks and flush
            // persists the change; older releases only have the synchronous deprecated calls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                manager.removeSessionCookies(null);
                manager.removeAllCookies(null);
                manager.flush();
            } else {
                manager.removeSessionCookie();
                manager.removeAllCookie();
            }
        }
    }

    private static void syncThirdPartyCookies(WebView webView) {
        CookieManager manager = CookieManager.getInstance();
        // Third-party cookie control is set per view and exists only from Lollipop, so older
        // releases skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean enableCookie = ConfigManager.getInstance(webView.getContext()).isCookieEnabled();
            manager.setAcceptThirdPartyCookies(webView, enableCookie);
        }
    }
}
