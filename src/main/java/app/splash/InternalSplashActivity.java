/*
 * Shows a full-screen splash that loads up to two ads through DoubleSplashLoader and acts as that
 * loader's listener. A timeout posted in onCreate ends the screen unless an ad has reported
 * onSkip. Failures, clicks and the timeout all lead to goNext, which first offers the second
 * splash and otherwise finishes. While the activity is stopped, goNext is deferred and redone in
 * onResume. Subclasses supply the config keys, the scene labels and whether the background and
 * progress bar are used.
 */
package app.splash;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.float_.splash.SplashAdWrap;
import com.to.adsdk.callback.AdEventListener2;
import com.to.adsdk.view.ToSplashContainerLayout;
import com.to.adsdk.view.ToSplashProgressBar;
import com.to.base.common.LogUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.WeakHandler;
import com.to.tosdk.BaseCallback;
import com.to.tosdk.R;
import new_.double_.if_.double_.ConfigManager;
import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;

public abstract class InternalSplashActivity extends CloseDialogActivity implements
        WeakHandler.MessageListener, AdEventListener2, BaseCallback {

    private static final String TAG = "InternalSplashAdActivity";
    private static final int MSG_GO_NEXT = 1;
    private static final int MSG_TIME_OUT = 3;
    /**
     * Milliseconds used when the config gives 0.
     */
    private static final int DEFAULT_TIMEOUT = 7000;
    private final WeakHandler handler = new WeakHandler(this);
    /**
     * Set by onImpression; once it is true, every onResume calls goNext.
     */
    public boolean mOnAdClickedFlag = false;

    private int splashTimeout;

    private ImageView splashImage;
    private ToSplashProgressBar progressBar;
    private ToSplashContainerLayout splashContainer;
    private DoubleSplashLoader splashLoader;
    /**
     * Set by goNext while stopped so that onResume can redo it; it is not reset, so each later
     * onResume calls goNext again.
     */
    private boolean goNextPending = false;
    private boolean isStopped = false;
    /**
     * Makes the ads load on the first onResume only, not on every return to the screen.
     */
    private boolean loadStarted;

    /**
     * Cached on the first call: a nonzero config value, else 7000 ms. The timeout message and the
     * progress bar both read it, so they share one length.
     */
    private int getTimeout() {
        if (splashTimeout == 0) {
            splashTimeout = ConfigManager.getSplashTimeoutMillis() != 0
                    ? ConfigManager.getSplashTimeoutMillis() : DEFAULT_TIMEOUT;
        }
        return splashTimeout;
    }

    public boolean mIsAdShown = false;

    private void initViews() {
        splashImage = findViewById(R.id.iv_start_page_img);
        progressBar = findViewById(R.id.progress_bar);
        splashContainer = findViewById(R.id.splash_container);

        // The background and progress bar are set only when a resource was given and the subclass
        // dismisses on its own.
        if (SplashResources.backgroundRes != 0 && isAutoDismiss()) {
            splashImage.setBackgroundResource(SplashResources.backgroundRes);
            splashImage.setVisibility(View.VISIBLE);
        }

        if (SplashResources.progressRes != 0 && isAutoDismiss()) {
            progressBar
                    .setProgressDrawable(ContextCompat.getDrawable(this, SplashResources.progressRes));
            progressBar.startProgress(getTimeout());
        }
    }

    private void loadSplashAd() {
        LogUtils.debug(TAG, "loadSplashAd");
        // The first ad fills the screen. The second is built only when getAdUnitId() is neither
        // null nor empty, at 7/8 of the screen height (1680 px on a 1920 px screen). Otherwise the
        // loader gets null and skips the second ad.
        AdConfigChain adInfo = new AdConfigChain.Builder("10").withConfigKey(getPlacementId())
                .withWidth(ScreenUtils.screenWidth).withHeight(ScreenUtils.screenHeight)
                .withSceneId(getFirstLabel()).build();

        AdConfigChain secondSplashAdInfo = null;
        if (!TextUtils.isEmpty(getAdUnitId())) {
            secondSplashAdInfo = new AdConfigChain.Builder("10").withConfigKey(getAdUnitId())
                    .withWidth(ScreenUtils.screenWidth).withHeight(ScreenUtils.screenHeight * 7 / 8)
                    .withSceneId(getSecondLabel()).build();
        }

        splashLoader = new DoubleSplashLoader();
        splashLoader.load(this, adInfo, secondSplashAdInfo,
                splashContainer, this);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_NEXT:
                LogUtils.debug(TAG, "MSG_GO_NEXT", "goNext");
                this.goNext();
                break;
            case MSG_TIME_OUT:
                // The timeout leaves the screen only if no ad has reported onSkip; after that, the
                // ad's own events end the screen.
                if (!mIsAdShown) {
                    LogUtils.debug(TAG, "MSG_TIME_OUT", "goNext");
                    this.goNext();
                }
        }

    }

    @Override
    public void onImpression(AdTraceInfo traceInfo) {
        this.mOnAdClickedFlag = true;
    }

    @Override
    public void onClick(AdTraceInfo traceInfo) {
        this.goNext();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate");
        // The window feature is requested before setContentView, as Android requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.to_activity_base_inter_splash);
        this.initViews();
        Message msg = new Message();
        msg.what = MSG_TIME_OUT;
        // The timeout starts at once, before the ad load, which waits for the first onResume.
        this.handler.sendMessageDelayed(msg, this.getTimeout());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed so they cannot leave the splash; other keys go to the
        // superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ||
                super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isStopped = true;
        LogUtils.debug(TAG, "onPause");
        if (splashLoader != null) {
            splashLoader.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStopped = false;
        LogUtils.debug(TAG, "onResume");
        if (!loadStarted) {
            loadStarted = true;
            loadSplashAd();
        }
        // Redoes a goNext that was deferred while stopped, or leaves after an impression once the
        // user returns.
        if (goNextPending || mOnAdClickedFlag) {
            this.goNext();
        }
        if (splashLoader != null) {
            // This lets the first ad's onClick try the second splash again; an onClick held while
            // paused is replayed here unless goNext above has already used that one try.
            splashLoader.resume();
        }

    }

    @Override
    public void onSkip(AdTraceInfo traceInfo) {
        this.mIsAdShown = true;
        // When the bar finishes, the placeholder image is hidden so the ad is seen.
        progressBar.setFinished(new ToSplashProgressBar.FinishListener() {
            @Override
            public void onFinished() {
                splashImage.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected boolean isAdShown() {
        return mIsAdShown;
    }

    protected void goNext() {
        LogUtils.debug(TAG, "goNext", "mIsOnStopped", isStopped);
        if (isStopped) {
            // 暂停时先记下，待 onResume 再跳转
            goNextPending = true;
        } else {

            // If the second splash was put on screen, the activity stays and waits for that ad's
            // events.
            if (splashLoader != null) {
                boolean showResult = splashLoader
                        .checkShowSecondSplash(this, splashContainer);
                LogUtils.debug(TAG, "goNext", "showResult", showResult);
                if (showResult) {
                    return;
                }
            }

            // Dropping all messages cancels the pending timeout before finishing.
            this.handler.removeCallbacksAndMessages(null);
            this.finish();
        }
    }

    @Override
    public void onShown(SplashAdWrap splashAd, AdTraceInfo traceInfo) {
        // Only the first ad's onShown reaches here, because the loader keeps the second ad itself.
        splashAd.show(this, splashContainer);
    }

    @Override
    public void onRequestFailed(AdError2 error, AdTraceInfo traceInfo) {
        // Posted instead of called inline, so goNext runs later from the handler.
        Message msg = new Message();
        msg.what = MSG_GO_NEXT;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onDismissed(AdTraceInfo traceInfo) {

    }


    /**
     * Gates the background image and the progress bar in initViews.
     */
    protected abstract boolean isAutoDismiss();

    protected abstract String getPlacementId();

    /**
     * Config key of the second ad; null or empty means no second ad.
     */
    protected abstract String getAdUnitId();

    protected abstract String getFirstLabel();

    protected abstract String getSecondLabel();
}
