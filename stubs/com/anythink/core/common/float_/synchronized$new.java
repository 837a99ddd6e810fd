package com.anythink.core.common.float_;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for AnyThink's internal mediation engine: its background worker thread.
 */
public class synchronized$new {

    private static final synchronized$new INSTANCE = new synchronized$new();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized$new synchronized__5() {
        return INSTANCE;
    }

    /** Runs the task on the worker thread. */
    public void synchronized__9(Runnable task) {
        worker.execute(task);
    }
}
