/*
 * Refreshes configuration by calling ConfigManager.fetchConfig(null) every eight hours on a
 * single-thread scheduler. The first fetch runs one full period after start, not immediately.
 */
package tosdk.ads.core.config.timer;

import com.to.base.common.LogUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import new_.double_.if_.double_.ConfigManager;

public class ConfigUpdateTimer {

    private static final String TAG = "ConfigUpdateTimer";

    /**
     * 8 × 60 × 60 = 28,800 seconds.
     */
    private static final long PERIOD_SECONDS = 8 * 60 * 60L;

    public static ConfigUpdateTimer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each call creates its own executor, so every call adds a separate fetch cycle.
     */
    public void start() {
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "scheduleAtFixedRate", "run");
                ConfigManager.fetchConfig(null);
            }
        }, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * Class initialization builds the one instance on the first getInstance call.
     */
    private static class SingletonHolder {
        private final static ConfigUpdateTimer INSTANCE = new ConfigUpdateTimer();
    }

    private ConfigUpdateTimer() {}
}
