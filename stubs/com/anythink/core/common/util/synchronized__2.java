package com.anythink.core.common.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Stands in for AnyThink's internal mediation engine: the base of a loader with a time limit.
 * {@link #synchronized__6} starts the limit; when it passes before {@link #synchronized__7} stops
 * it, {@link #new__4} runs (on a timer thread).
 */
public abstract class synchronized__2 {

    private Timer timer;

    /** The time limit passed. */
    protected abstract void new__4();

    /** Starts the time limit, in ms (none for 0 or less). */
    protected synchronized void synchronized__6(long timeoutMs) {
        synchronized__7();
        if (timeoutMs <= 0) {
            return;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new__4();
            }
        }, timeoutMs);
    }

    /** Stops the time limit. */
    protected synchronized void synchronized__7() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
