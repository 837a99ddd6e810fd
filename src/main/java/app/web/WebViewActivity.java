/*
 * Full-screen activity that loads one URL into a WebView with a title bar offering back and close
 * buttons. launch is the entry point: it ignores empty URLs and passes the URL, title and zoom
 * flag as intent extras, which onCreate reads back to configure the WebView and title. The WebView
 * is destroyed in onDestroy before the superclass runs.
 */
package app.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.TitleBarHelper;
import com.to.tosdk.R;

public class WebViewActivity extends Activity {
    /**
     * Public so other code can build the intent or read the URL extra with the same key.
     */
    public static final String urlKey = "key_url";
    private static final String titleKey = "key_title";
    private static final String supportZoomKey = "key_support_zoom";

    private WebView webView;


    public static void start(Context context, String url, String title) {
        // Zoom is off for this shortcut.
        launch(context, url, title, false);
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Both buttons share this listener and either one finishes the activity.
            if (v.getId() == R.id.iv_back || v.getId() == R.id.iv_close) {
                finish();
            }
            // The tracking call runs after finish, for every click this listener receives.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_to_web_view);

        TitleBarHelper.init(this, 0, 0);
        TitleBarHelper.setStatusBarTransparent(this);

        webView = findViewById(R.id.web_view);

        WebSettings settings = webView.getSettings();

        // Defaults to false when the extra is absent.
        boolean supportZoom = getIntent().getBooleanExtra(supportZoomKey, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this activity to page scripts under the name "javatojs", only on API 17 and
            // later.
            webView.addJavascriptInterface(this, "javatojs");
        }
        // 支持JavaScript开启
        settings.setJavaScriptEnabled(true);
        // 设置可在Javascript中调用window.open
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkImage(false);

        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheMaxSize(1024 * 1024);
        settings.setDatabasePath(getDir("cache", Context.MODE_PRIVATE).getPath());

        //支持缩放
        settings.setSupportZoom(supportZoom);
        //支持缩放
        settings.setBuiltInZoomControls(supportZoom);
        // 隐藏原生的缩放控件
        settings.setDisplayZoomControls(false);

        //支持多窗口
        settings.setSupportMultipleWindows(true);
        //关闭密码保存提醒
        settings.setSavePassword(false);

        //允许混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        String url = getIntent().getStringExtra(urlKey);
        // The empty check repeats launch's guard for intents built elsewhere with the public key.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }

        // A missing title extra leaves the title view empty.
        String title = getIntent().getStringExtra(titleKey);
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        findViewById(R.id.iv_back).setOnClickListener(closeClickListener);
        findViewById(R.id.iv_close).setOnClickListener(closeClickListener);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed and cleared before super.onDestroy so later calls cannot reach a destroyed
            // view.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * The activity is started with a new-task flag, so a non-activity context such as the
     * application works.
     */
    public static void launch(Context context, String url, String title, boolean supportZoom) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(urlKey, url);
        intent.putExtra(titleKey, title);
        intent.putExtra(supportZoomKey, supportZoom);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
