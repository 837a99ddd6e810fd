/*
 * Runs the full-screen launch screen and hands the splash flow to the base class. If a launch
 * check says to go home, it does so and finishes early; otherwise it records whether this is the
 * first launch, registers for events and notes the start time. Base-class hooks are mapped to
 * analytics events. onSplashStatus creates `new__2` with two callbacks: one opens the main screen
 * but keeps this one alive until the tag-270 event arrives, and the timeout action opens main and
 * finishes at once. `startTime` and `resumed` feed the elapsed seconds and foreground state that
 * the exit callbacks report.
 */
package com.lanlevio.cleaner.v.a;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.keeplive.KeepLiveManager;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.fanjun.keeplive.public_.new__2;
import com.lib.common.check.LaunchChecker;
import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.PreferenceStore;
import com.lib.sensors.SensorsTracker;

import app.withdraw.ui2.WithdrawBaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends WithdrawBaseActivity {

    /**
     * Created only in onSplashStatus and released in onDestroy, so it stays null when the screen
     * went home before any splash flow began.
     */
    private new__2 adHelper;

    /**
     * Source value read from the launch intent in onCreate and copied onto every MainActivity
     * intent built in goToMain.
     */
    private int fromIntent;
    /**
     * True only on the first launch that gets past the go-home check, because onCreate clears the
     * stored flag right after reading it.
     */
    private boolean firstStart;
    /**
     * Tracks whether the screen is in the foreground, set in onResume and cleared in onPause, and
     * reported with both exit events.
     */
    private boolean resumed = false;
    /**
     * Set at the end of onCreate; the exit events measure elapsed time from it.
     */
    private long startTime;

    @Override
    public void onSplashTimeout() {
        super.onSplashTimeout();
        EventBuilder.create("splash_go_next_timeout").send();
    }

    @Override
    public void onRequestStart() {
        super.onRequestStart();
        EventBuilder.create("splash_request_ad_permission_done").send();
    }

    @Override
    public void onBeforePermission() {
        super.onBeforePermission();
        EventBuilder.create("splash_check_ad_permission").send();
    }

    @Override
    public void onResumeRequested() {
        super.onResumeRequested();
        EventBuilder.create("splash_block_go_next_by_pause").send();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
        if (LaunchChecker.shouldGoHome(this)) {
            // Finished before the base's onCreate (which must run), so onSplashStatus below starts
            // no splash flow for this screen.
            AppUtils.goHome(this);
            super.onCreate(savedInstanceState);
            return;
        }
        // Read before writing false so that only the very first run sees true: a missing key
        // defaults to true, and every later run reads the false stored here.
        firstStart = PreferenceStore
                .obtain("cleaner_cache")
                .getBooleanOrDefault("sp_key_first_enter", true);
        PreferenceStore.obtain("cleaner_cache")
                .putBoolean("sp_key_first_enter", false);
        super.onCreate(savedInstanceState);
        fromIntent = SplashSource.getSplashSource(getIntent());
        // Lets onEnterMainFromSplashHome receive events on the main thread; onDestroy unregisters
        // it.
        EventBusUtil.register(this);
        startTime = System.currentTimeMillis();
    }

    @Override
    public int getWidth() {
        return R.drawable.img_startpage;
    }

    @Override
    public int getHeight() {
        return R.drawable.progress_splash;
    }

    @Override
    public boolean isCloseable() {
        return false;
    }

    @Override
    public int getTimeout() {
        return 0;
    }

    @Override
    public int getRetryCount() {
        return R.layout.activity_first_splash;
    }

    @Override
    public int getBackgroundColor() {
        return R.drawable.img_startup_logo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            // Releases the helper with this activity; the null check covers screens that finished
            // before onSplashStatus created it.
            adHelper.synchronized__6(this);
        }
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterMainFromSplashHome(TaggedValue taggedValue) {
        // 270: entering main from the splash home screen
        if (taggedValue.getTag() == 270) {
            // Closes the splash that goToMain(true) left open once main reports it was entered
            // from the splash home path.
            finish();
            EventBuilder.create("splash_finish").send();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onBeforeFinish() {
        super.onBeforeFinish();
        EventBuilder.create("splash_final_go_next").send();
    }

    /**
     * With fromHome true, the new intent carries two flags and this activity stays open, so its
     * finish waits for the tag-270 event. With fromHome false, it finishes at once and sends
     * splash_finish.
     */
    private void goToMain(boolean fromHome) {
        Intent intent = new Intent(this, MainActivity.class);
        SplashSource.putSplashSource(intent, fromIntent);
        if (fromHome) {
            intent.putExtra("disable_switch_splash_once", true);
            intent.putExtra("intent_key_from_splash_home", true);
            startActivity(intent);
        } else {
            startActivity(intent);
            finish();
            EventBuilder.create("splash_finish").send();
        }
    }

    @Override
    public void onSplashStatus(boolean firstEnter) {
        // Stops here after the go-home branch in onCreate has already finished the activity, so no
        // helper, keep-alive start or app_start event follows.
        if (isFinishing()) {
            return;
        }
        super.onSplashStatus(firstEnter);
        KeepLiveManager.getInstance().onAppStart(firstStart);
        EventBuilder.create("app_start").send();
        adHelper = new new__2();
        adHelper.synchronized__5(this, new new__2.synchronized__2() {
            @Override
            public void new__4() {
                // Integer division gives whole seconds, for example 2500 ms since onCreate is
                // reported as "2".
                EventBuilder.create("splash_recent_out")
                        .addParam("time", String.valueOf((System.currentTimeMillis() - startTime) / 1000L))
                        .addParam("resumed", String.valueOf(resumed)).send();
            }

            @Override
            public void synchronized__5() {
                // Opens main in the home mode, leaving this screen for the tag-270 event to close.
                goToMain(true);
                EventBuilder.create("splash_home_out")
                        .addParam("time", String.valueOf((System.currentTimeMillis() - startTime) / 1000L))
                        .addParam("resumed", String.valueOf(resumed)).send();
            }
        });
        KeepLiveManager.getInstance().showSplashFirst();
    }

    @Override
    public void onSplashTimeoutAction() {
        // The only path that opens main and finishes this screen in the same step.
        goToMain(false);
    }

    @Override
    public void onPermissionResult(@NonNull String[] permissions, @NonNull int[] results) {
        super.onPermissionResult(permissions, results);
        EventBuilder.create("splash_request_ad_permission_result").send();
        // Expects results to line up index for index with permissions; a result of 0 is
        // PackageManager.PERMISSION_GRANTED, so is_succeed is true only for granted entries. Each
        // permission yields one appLimits event, sent even if a JSON put failed and left the
        // object partial.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("limits_type", permission);
                jsonObject.put("is_succeed", results[i] == 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsTracker.getInstance().trackEvent("appLimits", jsonObject);
        }
    }

}
