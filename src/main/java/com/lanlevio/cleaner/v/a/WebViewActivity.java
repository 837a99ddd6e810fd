/*
 * Shows one URL in a WebView under a header that carries a title and a back icon. start() launches
 * it in a new task and does nothing for an empty URL. Before the base onCreate, the window is set
 * to show over the lock screen and turn the screen on. initData sets up the WebView, exposes this
 * activity to page scripts as "javatojs" and routes link navigation through handleUrl. handleUrl
 * loads http and https links in the same view and hands other schemes to an ACTION_VIEW intent,
 * falling back to loading them in the view. Every load is also passed to
 * SensorsDataAutoTrackHelper.loadUrl2.
 */
package com.lanlevio.cleaner.v.a;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "key_url";
    private static final String EXTRA_TITLE = "key_title";

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // API 27 adds setShowWhenLocked and setTurnScreenOn; older versions get the same effect
        // through window flags, which also ask for the keyguard to be dismissed.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * An empty or null URL returns without starting anything, so callers get no error and no
     * screen.
     */
    public static void start(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent starter = new Intent(context, WebViewActivity.class);
        // NEW_TASK lets this be called with a non-activity context such as an application or
        // service context.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(EXTRA_URL, url);
        starter.putExtra(EXTRA_TITLE, title);
        context.startActivity(starter);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Status bar calls run before ScreenUtils pads the header for the status bar height, since
        // isStatusBarEnabled returns false here.
        StatusBarUtil.new__4(this, 0, 0);
        StatusBarUtil.if__7(this);
        ScreenUtils.setStatusBarPadding(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        mHeaderView.setTitle(title);

        WebSettings webSettings = mWebView.getSettings();
        // Page scripts reach this activity under the name "javatojs".
        mWebView.addJavascriptInterface(this, "javatojs");
        webSettings.setJavaScriptEnabled(true);
        //支持开启窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持图片读取加载
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheMaxSize(1024 * 1024);
        // Database files go under the app-private directory that getDir creates for the name
        // "cache".
        webSettings.setDatabasePath(getDir("cache", Context.MODE_PRIVATE).getPath());
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);//控制屏幕变化的
        webSettings.setDisplayZoomControls(false);//控制应出现原始SDK的缩放元素时设置
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= 21) {
            //5.0以上开启混合模式加载
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Build.VERSION.SDK_INT < 21) {
                    return handleUrl(view, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // A null request or URL falls through to the default behaviour instead of
                    // handleUrl.
                    if (request != null && request.getUrl() != null) {
                        return handleUrl(view, request.getUrl().toString());
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // The URL is checked again because the intent may come from somewhere other than start();
        // with no URL the page stays blank.
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the base teardown so it is released with the activity.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private boolean handleUrl(WebView webView, String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
        }
        return true;
    }

}
