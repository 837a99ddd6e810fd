/*
 * Lets a timer race a load outcome so that at most one of onTimeout, onFinished or onFailed fires
 * for the placement. scheduleTimeout runs the timeout task after the given milliseconds. finish
 * and failWithError cancel the timer and then report. The synchronized markFinished flag decides
 * which path reports first, and the later paths return silently.
 */
package app.splash.ad;

import java.util.Timer;
import java.util.TimerTask;

import ads.mediation.callback.AdError2;

public abstract class TimeoutAdRequest {
    String placementId;
    Timer timer;
    boolean finished = false;

    TimerTask timeoutTask = new TimerTask() {
        public final void run() {
            if (TimeoutAdRequest.this.markFinished()) {
                TimeoutAdRequest.this.onTimeout(TimeoutAdRequest.this.placementId);
            }
        }
    };

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Test-and-set under the object lock returns true only to the first caller. For example, a
     * 3000 ms timeout that fires after finish gets false.
     */
    private synchronized boolean markFinished() {
        if (this.finished) {
            return false;
        }
        this.finished = true;
        return true;
    }

    public void scheduleTimeout(int delay) {
        if(this.timer == null) {
            this.timer = new Timer();
        }

        // Call at most once and before any completion, because Timer rejects a task that is
        // already scheduled as well as a timer that is cancelled.
        this.timer.schedule(this.timeoutTask, (long)delay);
    }

    public void finish() {
        if(this.timer != null) {
            this.timer.cancel();
        }

        if(this.markFinished()) {
            this.onFinished(this.placementId);
        }

    }

    public void failWithError(AdError2 adError) {
        if(this.timer != null) {
            this.timer.cancel();
        }

        if(this.markFinished()) {
            this.onFailed(this.placementId, adError);
        }

    }

    public abstract void onTimeout(String placementId);

    public abstract void onFinished(String placementId);

    public abstract void onFailed(String placementId, AdError2 adError);

}
