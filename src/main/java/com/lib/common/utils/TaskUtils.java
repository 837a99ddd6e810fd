/*
 * Posts and cancels Runnables on two queues: the main thread's looper and one background
 * HandlerThread started when the class loads. Background tasks therefore run one at a time, in
 * posting order, on that single thread.
 */
package com.lib.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class TaskUtils {
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	private static HandlerThread backgroundThread;
	private static Handler backgroundHandler;
    
    static {
    	backgroundThread = new HandlerThread("TaskUtil");
    	backgroundThread.start();
    	backgroundHandler = new Handler(backgroundThread.getLooper());
    }
    
    public static void postBackground(Runnable task) {
    	backgroundHandler.post(task);
    }

    /**
     * Cancels only pending posts of this same Runnable instance; a task already running is not
     * stopped.
     */
    public static void removeBackground(Runnable task) {
    	backgroundHandler.removeCallbacks(task);
    }

	public static void postMain(Runnable task) {
	    mainHandler.post(task);
	}
    
    public static void removeMain(Runnable task) {
    	mainHandler.removeCallbacks(task);
    }
    
    public static void postBackgroundDelayed(Runnable task, long delay) {
    	backgroundHandler.postDelayed(task, delay);
    }

    public static void postMainDelayed(Runnable task, long delay) {
    	mainHandler.postDelayed(task, delay);
    }
    
    /**
     * A null token clears every pending callback and message on the main handler, while the
     * background queue is left untouched.
     */
    public static void removeAllMainCallbacks() {
    	mainHandler.removeCallbacksAndMessages(null );
    }
}
