/*
 * Checks that each factory built by ThreadFactoryBuilder names its threads by putting its own
 * counter, starting at 0, into the name format, and that those threads run the given task.
 */
package com.lib.common.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/** Pool threads are named by the caller's format with a count from 0 per built factory. */
public class ThreadFactoryBuilderTest {

    @Test
    public void namesThreadsByFormatAndRunsTheTask() throws InterruptedException {
        final AtomicBoolean ran = new AtomicBoolean();
        Runnable task = () -> ran.set(true);
        // Two factories from separate builders show that the counters are not shared.
        ThreadFactory copy = new ThreadFactoryBuilder().setNameFormat("copy-pool-%d").build();
        ThreadFactory http = new ThreadFactoryBuilder().setNameFormat("http-pool-%d").build();

        assertEquals("copy-pool-0", copy.newThread(task).getName());
        assertEquals("copy-pool-1", copy.newThread(task).getName());
        // http starts at 0 even though copy has already made two threads.
        assertEquals("http-pool-0", http.newThread(task).getName());

        Thread thread = copy.newThread(task);
        assertEquals("copy-pool-2", thread.getName());
        thread.start();
        // join waits for the task to finish, so ran is read only after the task has set it.
        thread.join();
        assertTrue(ran.get());
    }
}
