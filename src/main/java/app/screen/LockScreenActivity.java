/*
 * Shows a full-screen page over the lock screen: a clock refreshed every five seconds, a date line
 * with a lunar-calendar part, a news feed fragment, and a tap-to-scan animation that also loads a
 * native ad into fl_ad_container. launchIfDue decides whether to open the page by comparing a
 * configured interval with the show time that initContent stores. loadAd and its callbacks share
 * adLoading and adHolder, and the activity forwards pause, resume and destroy to the current
 * holder. Back is swallowed, so a right swipe past a third of the screen width is the only path in
 * this code that calls finish().
 */
package app.screen;

import android.animation.Animator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdClickHandler;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.monitor.LunarCalendar;
import com.lanlevio.cleaner.v.fragment.news.NewsFeedFragment;
import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.PreferenceStore;
import com.lib.common.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.Callback2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import new_.double_.if_.double_.ConfigManager;
import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import app.ad.breaker.NativeAdWrapper;

public class LockScreenActivity extends BaseActivity implements View.OnTouchListener, Callback2, View.OnClickListener {

    /**
     * Clock refresh period used by refreshRunnable.
     */
    private static final int REFRESH_INTERVAL_MS = 5000;

    ConstraintLayout rootLayout;
    FrameLayout slideView;
    FrameLayout adContainer;
    LottieAnimationView unlockAnim;
    LottieAnimationView scanAnim;

    TextView timeView;
    TextView dateView;
    ViewGroup resultLayout;

    /**
     * True from the start of loadAd until onAdLoaded or onAdError; a tap during that time does not
     * start a second request.
     */
    private boolean adLoading = false;
    /**
     * SimpleDateFormat uses the default locale, so EEEE in dateFormat yields the localized weekday
     * name.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd EEEE");
    /**
     * Raw screen x of the previous touch event, used to compute per-move deltas.
     */
    private float lastX;
    /**
     * Raw x at ACTION_DOWN; the distance from it drives the alpha and the dismiss check.
     */
    private float downX;
    /**
     * Current native ad; destroyed and replaced on each new load, and released in onDestroy.
     */
    private NativeAdWrapper adHolder;

    /**
     * A negative interval disables this entirely. The stored time is written in initContent, so
     * the interval counts from the last time the page was actually created.
     */
    public static void launchIfDue(Context context) {
        // minimum interval between two shows, in minutes
        int intervalMinutes = ConfigManager.getFeedsInterval();
        long lastShowTime = PreferenceStore.obtain("cleaner_cache").getLong("SP_KEY_LOCKER_FEEDS_SHOW_TIME");
        // The minutes are converted with int arithmetic; for example, 30 gives 30 * 60 * 1000 =
        // 1,800,000 ms.
        if (intervalMinutes >= 0 && System.currentTimeMillis() - lastShowTime > intervalMinutes * 60 * 1000) {
            Intent intent = new Intent(context, LockScreenActivity.class);
            // NEW_TASK together with CLEAR_TASK starts the page as the only activity in a fresh
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Sent through a one-shot immutable PendingIntent; if that intent was cancelled, the
            // activity is started directly as a fallback.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
                context.startActivity(intent);
            }
        }
    }

    /**
     * Only one request runs at a time. The flag is cleared again in onAdLoaded and onAdError.
     */
    private synchronized void loadAd() {
        if (adLoading) {
            return;
        }

        // The previous ad is destroyed before a new request, so only one holder is alive at a
        // time.
        if (adHolder != null) {
            adHolder.onDestroy();
            adHolder = null;
        }

        adLoading = true;
        // The ad width is the screen width minus 48dp, converted to dp; for example, 1080px at
        // density 3 gives (1080 - 144) / 3 = 312dp, with height 0.
        AdRequest request = new AdRequest.AdRequestBuilder().setPlatform(AdScene.NATIVE_EXTERNAL.getAdSceneId()).setAdUnitId(AdScene.NATIVE_EXTERNAL.getAdSceneDesc()).setRenderStyle(7).setSize(ScreenUtils.pxToDp(ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(48)), 0).build();
        AdManager.getInstance().loadNativeAd(this, request, new AdClickHandler(AdScene.NATIVE_EXTERNAL) {
            @Override
            public void onAdLoaded(NativeAdWrapper provider, AdTraceInfo adTraceInfo, boolean toBeDestroyed) {
                adLoading = false;
                // Stored so that the activity's onPause, onResume and onDestroy reach it.
                adHolder = provider;
                provider.show(LockScreenActivity.this);
            }

            @Override
            public void onAdClosed() {}

            @Override
            public void onAdClicked(View view) {}

            @Override
            public void onRendered(View view) {
                super.onRendered(view);
                // Clears the container first so only the latest rendered ad view is shown.
                FrameLayout container = adContainer;
                if (container != null) {
                    container.removeAllViews();
                    adContainer.addView(view);
                }
            }

            @Override
            public void onAdError(AdError2 errorInfo) {
                adLoading = false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feeds_lock;
    }

    private void initViews() {
        timeView = findViewById(R.id.tv_time);
        dateView = findViewById(R.id.tv_date);
        unlockAnim = findViewById(R.id.lottie_animation);
        slideView = findViewById(R.id.fl_slide);
        // This id comes from the kwad SDK's R class, not from the app's.
        rootLayout = findViewById(com.kwad.sdk.R.id.root);
        scanAnim = findViewById(R.id.scan_animation);
        resultLayout = findViewById(R.id.cl_result);
        adContainer = findViewById(R.id.fl_ad_container);

        // Both click targets are handled by onClick.
        unlockAnim.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    private void initContent() {
        ScreenUtils.setStatusBarPadding(this, unlockAnim);
        // Posted to run after layout. The findFragmentById check keeps a second feed fragment from
        // being added when the fragment manager has restored the first one after recreation.
        slideView.post(new Runnable() {
            @Override
            public void run() {
                if (getSupportFragmentManager().findFragmentById(R.id.fl_feeds) == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_feeds, NewsFeedFragment.newInstance(NewsPagerFragment.CHANNELS[0].id, "locker")).commitAllowingStateLoss();
                }
            }
        });
        updateTime();
        // The date line is the formatted date, two spaces, the Chinese word for lunar calendar,
        // and the LunarCalendar's string form.
        dateView.setText(dateFormat.format(new Date(System.currentTimeMillis())) + "  农历" + new LunarCalendar(Calendar.getInstance()));
        slideView.setOnTouchListener(this);
        // Starts the periodic clock refresh; onDestroy removes it.
        handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
        // This is the time that launchIfDue measures its interval from.
        PreferenceStore.obtain("cleaner_cache").putLong("SP_KEY_LOCKER_FEEDS_SHOW_TIME", System.currentTimeMillis());
        EventBuilder.create("show_lock_feeds").send();
    }

    private void updateTime() {
        timeView.setText(timeFormat.format(new Date(System.currentTimeMillis())));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lottie_animation:
                EventBuilder.create("click_lock_feeds_button").send();
                // A tap both requests an ad and plays the scan animation; the result layout
                // appears when the animation ends, whether or not the ad has loaded.
                loadAd();
                scanAnim.setVisibility(View.VISIBLE);
                scanAnim.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scanAnim.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                scanAnim.playAnimation();
                break;
            // Close only hides the result layout; the page itself stays open.
            case R.id.iv_close:
                if (resultLayout != null) {
                    resultLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On API 27 and later the activity methods are used; older versions fall back to window
        // flags, which also dismiss the keyguard.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        super.onCreate(savedInstanceState);
        initViews();
        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adHolder != null) {
            adHolder.onDestroy();
        }
        // Removing the runnable keeps the handler from re-posting and updating views after the
        // activity is destroyed.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adHolder != null) {
            adHolder.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adHolder != null) {
            adHolder.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // disallow back
    }

    // Swiping the slide area to the right moves and fades the screen; past a third of the width it closes.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == slideView) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    lastX = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = event.getRawX() - lastX;
                    lastX = event.getRawX();
                    // Moves that end left of the down point change nothing, so only rightward
                    // drags translate the layout; lastX is still updated for the next delta.
                    if (lastX <= downX) {
                        break;
                    }
                    rootLayout.setTranslationX(rootLayout.getTranslationX() + deltaX);
                    // Alpha falls linearly with drag distance; on a 1080px screen, a 540px drag
                    // gives 1 - 0.5 = 0.5.
                    rootLayout.setAlpha(1 - (lastX - downX) / ScreenUtils.screenWidth);
                    break;
                case MotionEvent.ACTION_UP:
                    // The threshold is a third of the width, for example 360px on a 1080px screen;
                    // shorter drags snap back fully opaque and untranslated.
                    if ((lastX - downX) > ScreenUtils.screenWidth / 3) {
                        finish();
                    } else {
                        rootLayout.setTranslationX(0);
                        rootLayout.setAlpha(1);
                    }
                    break;
            }
            return true;
        }
        // Touches on any other view are consumed as well.
        return true;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so refreshRunnable updates the views there.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
            // Removing before re-posting keeps at most one pending copy of the runnable.
            handler.removeCallbacks(this);
            handler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };
}
