/*
 * Each build() takes a snapshot of the current format and starts its own counter at 0. Two
 * factories from one builder therefore both begin with index 0, and a later setNameFormat call
 * does not change factories already built.
 */
package com.lib.common.concurrent;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 线程工厂构建器：threads come from Executors.defaultThreadFactory() and are named by the name
 * format with a count from 0, e.g. "copy-pool-%d" gives copy-pool-0, copy-pool-1, ...
 */
public class ThreadFactoryBuilder {

    private String nameFormat;

    /**
     * Returns this so calls chain; a null format leaves the default thread names.
     */
    public ThreadFactoryBuilder setNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
        return this;
    }

    public ThreadFactory build() {
        final String format = nameFormat;
        final ThreadFactory backing = Executors.defaultThreadFactory();
        // AtomicLong keeps indexes unique when several threads ask the factory for threads at
        // once.
        final AtomicLong count = new AtomicLong(0);
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = backing.newThread(runnable);
                if (format != null) {
                    // Locale.ROOT keeps the digits ASCII whatever the device locale; the index is
                    // consumed only when a format is set.
                    thread.setName(String.format(Locale.ROOT, format, count.getAndIncrement()));
                }
                return thread;
            }
        };
    }
}
