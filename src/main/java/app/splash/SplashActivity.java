/*
 * Runs the cold-start splash as a chain of steps. onCreate shows the statement, onAgree leads to
 * onSplashStatus, which asks for any missing permissions, and onRequestStart then arms the timer
 * and loads the ad. Every way out (timeout, end of the ad, load failure, close, a click followed
 * by a return) ends in goNext. The finished flag lets goNext through only once, and the paused and
 * goNextPending pair holds it back until onResume. timeoutTask on the handler is the fallback, and
 * it is cancelled when the ad shows or the splash ends.
 */
package app.splash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.to.adsdk.AdConfigChain;
import com.to.adsdk.callback.AdEventListener2;
import com.to.adsdk.float_.splash.SplashAdWrap;
import com.to.adsdk.view.ToSplashContainerLayout;
import com.to.adsdk.view.ToSplashProgressBar;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;
import com.to.tosdk.statement.AppStatementHelper;
import com.to.tosdk.statement.StatementCallback;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import new_.double_.if_.double_.ConfigManager;

/**
 * Cold-start splash: the privacy statement on first run, then the permissions, then the splash ad, then
 * onSplashTimeoutAction. The subclass gives its resources through SplashAdConfig: getWidth the background
 * drawable, getHeight the progress drawable, getRetryCount the layout, getBackgroundColor the logo.
 */
public abstract class SplashActivity extends AppCompatActivity implements SplashAdConfig, AdEventListener2 {

    /**
     * onRequestPermissionsResult acts only on this request code and ignores any other.
     */
    private static final int REQUEST_PERMISSIONS = 1001;
    /**
     * Used in milliseconds when neither getTimeout() nor the remote config gives a non-zero value.
     */
    private static final int DEFAULT_TIMEOUT = 7000;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Bound to the main looper, so timeoutTask runs on the UI thread; onDestroy clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ToSplashContainerLayout splashContainer;
    private DoubleSplashLoader splashLoader;
    /**
     * True from onPause to onResume; goNext defers itself while it is set.
     */
    private boolean paused;
    /**
     * Records a goNext that arrived while paused, so onResume can replay it.
     */
    private boolean goNextPending;
    /**
     * Set by onImpression, so coming back to this screen after the ad was clicked ends the splash
     * in onResume.
     */
    private boolean adClicked;
    /**
     * Once true, goNext returns at once, so onSplashTimeoutAction runs at most once.
     */
    private boolean finished;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onSplashTimeout();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getRetryCount());
        ImageView background = findViewById(R.id.iv_start_page_img);
        background.setImageResource(getWidth());
        ((ImageView) findViewById(R.id.iv_logo)).setImageResource(getBackgroundColor());
        ToSplashProgressBar progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(this, getHeight()));
        // The bar starts now, while the timer only starts in onRequestStart, after the statement
        // and the permissions.
        progressBar.startProgress(getSplashTimeout());
        splashContainer = findViewById(R.id.splash_container);
        // Only onAgree moves the flow on; the other callbacks do nothing here.
        AppStatementHelper.show(this, getSupportFragmentManager(), new StatementCallback() {
            @Override
            public void onAgree(boolean userInitiated) {
                onSplashStatus(userInitiated);
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onDisagree() {
            }

            @Override
            public void onClose() {
            }
        });
    }

    /**
     * Worked example: getTimeout() 3000 gives 3000; getTimeout() 0 with a config of 5000 gives
     * 5000; both 0 give 7000.
     */
    private int getSplashTimeout() {
        if (getTimeout() > 0) {
            return getTimeout();
        }
        return ConfigManager.getSplashTimeoutMillis() != 0 ? ConfigManager.getSplashTimeoutMillis() : DEFAULT_TIMEOUT;
    }

    /**
     * The statement is agreed (firstEnter: just now by the user): the permissions come next.
     */
    public void onSplashStatus(boolean firstEnter) {
        onBeforePermission();
        List<String> missing = new ArrayList<>();
        // Only permissions not yet granted are requested; when all are granted, no dialog appears
        // and the ad request starts directly.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onRequestStart();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    public void onBeforePermission() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            onPermissionResult(permissions, grantResults);
            // The ad request starts whatever the user chose; the grant results reach only
            // onPermissionResult.
            onRequestStart();
        }
    }

    public void onPermissionResult(@NonNull String[] permissions, @NonNull int[] results) {
    }

    /**
     * The permissions are settled: the splash ad is requested, and the timeout starts.
     */
    public void onRequestStart() {
        // The timer is armed before the load, so a load that never answers still ends the splash
        // after the timeout.
        handler.postDelayed(timeoutTask, getSplashTimeout());
        AdConfigChain adInfo = new AdConfigChain.Builder("10").withConfigKey("6adc94a835bb")
                .withWidth(ScreenUtils.screenWidth).withHeight(ScreenUtils.screenHeight)
                .withSceneId("闪屏-冷启动").build();
        // A new loader is made on each call; onPause and onResume forward to it only once it
        // exists.
        splashLoader = new DoubleSplashLoader();
        splashLoader.load(this, adInfo, null, splashContainer, this);
    }

    public void onSplashTimeout() {
        goNext();
    }

    /**
     * Moving on waits while the screen is paused; onResume moves on then.
     */
    private void goNext() {
        if (finished) {
            return;
        }
        // Leaving here would finish behind a paused screen, so the call is parked and onResume
        // replays it.
        if (paused) {
            goNextPending = true;
            onResumeRequested();
            return;
        }
        // Set before the hooks run, so a goNext re-entered from onBeforeFinish or
        // onSplashTimeoutAction returns early.
        finished = true;
        handler.removeCallbacks(timeoutTask);
        onBeforeFinish();
        onSplashTimeoutAction();
    }

    public void onResumeRequested() {
    }

    public void onBeforeFinish() {
    }

    /**
     * Where the splash goes when it is over.
     */
    public abstract void onSplashTimeoutAction();

    @Override
    public void close() {
        goNext();
    }

    @Override
    public void onBackPressed() {
        // Back only leaves when the subclass's isCloseable allows it; otherwise the press is
        // swallowed.
        if (isCloseable()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (splashLoader != null) {
            splashLoader.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (splashLoader != null) {
            splashLoader.resume();
        }
        // Example: the ad is clicked, the app pauses, and the user returns; adClicked is true, so
        // goNext ends the splash.
        if (goNextPending || adClicked) {
            goNextPending = false;
            goNext();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token removes every pending callback, timeoutTask included, so nothing fires
        // after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onShown(SplashAdWrap splashAd, AdTraceInfo traceInfo) {
        // Once the ad is up, only its own end or a failure moves on; the timeout no longer
        // applies.
        handler.removeCallbacks(timeoutTask);
        splashAd.show(this, splashContainer);
    }

    // The SDK's splash events come under these names: onImpression is a click on the ad, onClick its end
    // (skipped or its time up), onSkip its show and onDismissed the request.
    @Override
    public void onImpression(AdTraceInfo traceInfo) {
        adClicked = true;
    }

    @Override
    public void onClick(AdTraceInfo traceInfo) {
        goNext();
    }

    @Override
    public void onSkip(AdTraceInfo traceInfo) {
    }

    @Override
    public void onDismissed(AdTraceInfo traceInfo) {
    }

    @Override
    public void onRequestFailed(AdError2 error, AdTraceInfo traceInfo) {
        // A failed load moves on at once instead of waiting for the timeout.
        goNext();
    }
}
