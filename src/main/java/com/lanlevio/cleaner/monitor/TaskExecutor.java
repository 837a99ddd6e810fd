/*
 * Runs submitted Runnables on one shared thread pool sized from the CPU count.
 */
package com.lanlevio.cleaner.monitor;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    
    private static class InstanceHolder {
        private static final TaskExecutor instance = new TaskExecutor();
    }
    
    public static TaskExecutor getInstance() {
        return InstanceHolder.instance;
    }
    
    public ThreadPoolExecutor executor;
    
    public TaskExecutor() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // For example, 4 cores give 9 core threads and a maximum of 10. Because the queue is
        // unbounded, tasks beyond the core threads wait in the queue rather than adding threads.
        int corePoolSize = cpuCount * 2 + 1;
        executor = new ThreadPoolExecutor(corePoolSize, corePoolSize + 1, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
    }
    
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
