/*
 * Mutable download descriptor holding file, app and progress fields plus a state flag. The state
 * starts IDLE and changes only through the four setter methods, which accept any order; each query
 * compares the flag against one DownloadState constant.
 */
package com.anythink.china.common.model;

import android.graphics.Bitmap;

public final class DownloadTask {
    public long fileSize;
    public String packageName;
    public String appName;
    public long totalBytes;
    public long downloadedBytes;
    public String url;
    public String filePath;
    public String downloadDir;
    public String md5;
    public Bitmap icon;
    public String title;
    /**
     * volatile so a state change on one thread is seen by threads polling isDownloading or
     * isPaused; the other public fields have no such guarantee.
     */
    private volatile int state = DownloadState.IDLE;

    public void reset() {
        this.state = DownloadState.IDLE;
    }

    public void start() {
        this.state = DownloadState.DOWNLOADING;
    }

    public void pause() {
        this.state = DownloadState.PAUSED;
    }

    public void complete() {
        this.state = DownloadState.FINISHED;
    }

    public boolean isIdle() {
        return this.state == DownloadState.IDLE;
    }

    public boolean isPaused() {
        return this.state == DownloadState.PAUSED;
    }

    private boolean isCompleted() {
        return this.state == DownloadState.FINISHED;
    }

    public boolean isDownloading() {
        return this.state == DownloadState.DOWNLOADING;
    }

    // Download states kept as int constants.
    public static final class DownloadState {
        public static final int IDLE = 1;
        public static final int DOWNLOADING = 2;
        public static final int PAUSED = 3;
        public static final int FINISHED = 4;

        /**
         * The four states in numeric order; copyStates returns a clone, so the shared array is not
         * changed through the result.
         */
        private static final int[] ALL_STATES = new int[]{IDLE, DOWNLOADING, PAUSED, FINISHED};

        private static int[] copyStates() {
            return ALL_STATES.clone();
        }
    }
}
