/*
 * Counts seconds spent in the foreground and reports a heartbeat event every configured number of
 * such seconds. A single-thread scheduler runs the tick once per second; ticks while no activity
 * is started are skipped without counting. The foreground flag is set from the activity stack at
 * construction and kept current through start and stop callbacks. start must be called to begin
 * ticking and only its first call has effect.
 */
package app.ad.interfaces;

import android.app.Activity;

import com.to.base.common.LogUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import new_.double_.base.ActivityStack;
import com.lib.common.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatManager implements ActivityStack.ActivityListener, Runnable {
    /**
     * Counts foreground ticks only; it is never reset.
     */
    private long beatCount;

    private boolean inForeground;
    private static final int defaultIntervalSeconds = 30;
    private int intervalSeconds = defaultIntervalSeconds;
    private EventParams heartBeatRequest;
    private ScheduledExecutorService executor;

    private HeartBeatManager() {
        inForeground = ActivityStack.getInstance().isAnyActivityStarted();
        ActivityStack.getInstance().addActivityListener(this);
    }

    /**
     * The request is built once, so its interval parameter is the interval in force at the first
     * report.
     */
    private void reportHeartBeat() {
        if (heartBeatRequest == null) {
            heartBeatRequest = new EventParams.Builder()
                    .setEventId("1000000037")
                    .setParam1(String.valueOf(intervalSeconds))
                    .build();
        }
        RemoteApi.doDotAction("", heartBeatRequest, null);
    }

    private static class HeartBeatManagerHolder {
        private static final HeartBeatManager instance = new HeartBeatManager();
    }

    public static HeartBeatManager getInstance() {
        return HeartBeatManagerHolder.instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        inForeground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        inForeground = ActivityStack.getInstance().isAnyActivityStarted();
    }

    @Override
    public void run() {
        if (!inForeground) {
            return;
        }
        beatCount++;
        // Example: with an interval of 30, reports go out at the 30th, 60th and 90th foreground
        // seconds.
        if (beatCount % intervalSeconds == 0) {
            reportHeartBeat();
            LogUtils.debug("ToSdk", "upload heart beat, seconds = " + beatCount);
        }
    }

    public synchronized void start(int intervalSeconds) {
        if (executor != null) {
            LogUtils.debug("ToSdk", "ExecutorService already started!");
            return;
        }
        // Zero or negative falls back to 30.
        this.intervalSeconds = intervalSeconds > 0 ? intervalSeconds : defaultIntervalSeconds;
        executor = new ScheduledThreadPoolExecutor(1,
                new ThreadFactoryBuilder().setNameFormat("heart_beat-pool-%d").build());
        // Runs immediately and then every 1000 ms; the interval is applied through the modulo in
        // run, not through the scheduling period.
        executor.scheduleAtFixedRate(this, 0, 1000, TimeUnit.MILLISECONDS);
        LogUtils.debug("ToSdk", "start heart beat, interval = " + intervalSeconds);
    }


}
