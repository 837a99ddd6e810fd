/*
 * Splits the configured ad sources by loaderType into up to three sub-loaders, buffers their
 * results in two synchronized lists and hands them to a listener in batches. The listener is
 * passed to synchronized__5, which starts a one-shot flush timer and wires a callback into each
 * sub-loader. Until the timer fires, loaded items go to successItems and pending items go to
 * failureItems, where they wait. After it fires, every new batch is flushed immediately;
 * third-loader successes are flushed at once in either case. When all three done flags are true,
 * finishIfDone stops the timer, flushes what remains, reports completion and drops the listener.
 */
package ads.batch.loader;

import com.anythink.core.common.double$catch;
import com.anythink.core.common.util.synchronized__2;
import com.anythink.core.common.interface_;
import ads.mediation.cache.AdRequestState.AdSourceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * 批量聚合广告加载
 */
public class TimedBatchLoader extends synchronized__2 implements interface_.new__2 {
    public static final String TYPE = "new";
    private interface_.synchronized__2 listener;
    private DirectLoader listLoader;
    private SecondaryLoader secondLoader;
    private TertiaryLoader thirdLoader;
    /**
     * Flush delay in milliseconds from the config; getDelayMs replaces zero or a negative value
     * with 2000.
     */
    private long delayMs;
    /**
     * Set through a(boolean) and copied into each sub-loader only inside synchronized__5, so it
     * must be set before that call.
     */
    private boolean enabled;
    private long requestId;
    private String placementId;
    /**
     * Completion flag per group; the constructor presets a flag when its group is empty, so
     * finishIfDone only waits on loaders that exist.
     */
    private boolean directDone;
    private boolean secondDone;
    private boolean thirdDone;

    /**
     * Filled by addItems and drained by flushPending; both sides also lock on this, so snapshot
     * and clear happen as one step.
     */
    private List<AdSourceInfo> successItems = Collections.synchronizedList(new ArrayList<AdSourceInfo>());
    private List<AdSourceInfo> failureItems = Collections.synchronizedList(new ArrayList<AdSourceInfo>());

    private Timer flushTimer;
    /**
     * Set only by FlushTask; once true, addItems no longer waits and flushes each incoming batch.
     */
    boolean timerFired;

    /**
     * 批量配置
     */
    public TimedBatchLoader(double$catch config) {
        placementId = config.new__4;
        delayMs = config.final__3;
        requestId = config.double__4;
        ArrayList listItems = null;
        ArrayList secondItems = null;
        ArrayList thirdItems = null;
        List<AdSourceInfo> sources = config.catch__3;
        // TYPE_LIST and TYPE_LIST_ALT sources go to the direct group, TYPE_SECOND and TYPE_THIRD
        // to their own groups, and any other type is dropped; each list is created on first use
        // with capacity n.
        int i = 0;
        for(int n = sources.size(); i < n; i++) {
            AdSourceInfo source = sources.get(i);
            if(source.loaderType != AdSourceInfo.TYPE_LIST && source.loaderType != AdSourceInfo.TYPE_LIST_ALT) {
                if(source.loaderType == AdSourceInfo.TYPE_SECOND) {
                    if(secondItems == null) {
                        secondItems = new ArrayList(n);
                    }

                    secondItems.add(source);
                } else if(source.loaderType == AdSourceInfo.TYPE_THIRD) {
                    if(thirdItems == null) {
                        thirdItems = new ArrayList(n);
                    }

                    thirdItems.add(source);
                }
            } else {
                if(listItems == null) {
                    listItems = new ArrayList(n);
                }

                listItems.add(source);
            }
        }

        // A group with no sources gets no loader. For example, sources of only TYPE_SECOND leave
        // listLoader and thirdLoader null with directDone and thirdDone already true.
        if(listItems != null && listItems.size() > 0) {
            listLoader = new DirectLoader(config.synchronized__6(listItems));
        } else {
            directDone = true;
        }

        if(secondItems != null && secondItems.size() > 0) {
            secondLoader = new SecondaryLoader(config.new__4(secondItems));
        } else {
            secondDone = true;
        }

        if(thirdItems != null && thirdItems.size() > 0) {
            thirdLoader = new TertiaryLoader(config.new__4(thirdItems));
        } else {
            thirdDone = true;
        }
    }

    /**
     * Runs after each onFinished and returns early until every flag is set, so the final cleanup
     * happens only for the last loader to finish.
     */
    private void finishIfDone() {

        if(!(this.directDone && this.secondDone && this.thirdDone)) {
            return;
        }
        // 取消定时器
        if(this.flushTimer != null) {
            this.flushTimer.cancel();
            this.flushTimer = null;
        }
        this.synchronized__7();
        // This flush must come before the listener is cleared, because flushPending empties the
        // buffers even when there is no listener to receive them.
        this.flushPending();

        if(this.listener != null) {
            this.listener.a(this.placementId);
        }

        if(this.listLoader != null) {
            this.listLoader = null;
        }

        if(this.secondLoader != null) {
            this.secondLoader  = null;
        }

        this.listener = null;
    }

    /**
     * Drops the listener and the first two loaders without flushing or reporting completion.
     */
    private void releaseLoaders() {
        if (this.listLoader != null) {
            this.listLoader = null;
        }

        if (this.secondLoader != null) {
            this.secondLoader = null;
        }

        this.listener = null;
    }

    @Override
    public final void a(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Cancels only the sub-loaders that exist and have not yet reported finishing.
     */
    @Override
    protected final void new__4() {
        if(!this.directDone && this.listLoader != null) {
            this.listLoader.cancel();
        }

        if(!this.secondDone && this.secondLoader != null) {
            this.secondLoader.cancel();
        }

        if(!this.thirdDone && this.thirdLoader != null) {
            this.thirdLoader.cancel();
        }

    }

    /**
     * Copies and clears both buffers under the lock, then sorts the success copy by AdSourceInfo's
     * natural ordering. The sorted successes go to listener.a and the pending items to
     * listener.synchronized__5. It returns at once when both buffers are empty.
     */
    final void flushPending() {

        synchronized(this) {
            int successCount = this.successItems.size();
            int failureCount = this.failureItems.size();

            if(successCount <= 0 && failureCount <= 0) {
                return;
            }

            ArrayList successItems = new ArrayList();
            ArrayList failureItems = new ArrayList();
            synchronized(this) {
                if(successCount > 0) {
                    successItems.addAll(this.successItems);
                    this.successItems.clear();
                }

                if(failureCount > 0) {
                    failureItems.addAll(this.failureItems);
                    this.failureItems.clear();
                }
            }

            // The buffers are already cleared at this point, so with no listener, such as after
            // finishIfDone, these items are discarded.
            if(this.listener == null) {
                return;
            }

            if(successItems.size() > 0) {
                //对成功块进行排序
                Collections.sort(successItems);
                this.listener.a(this.placementId, successItems);
            }

            if(failureItems.size() > 0) {
                this.listener.synchronized__5(this.placementId, failureItems);
            }

        }
    }


    private void startTimer() {
        this.flushTimer = new Timer();
        // The one-shot schedule runs FlushTask a single time on the Timer's own thread, so flushes
        // can run concurrently with callback threads.
        this.flushTimer.schedule(new FlushTask(this), getDelayMs());
    }

    private long getDelayMs() {
        // For example, a delayMs of 0 or -5 yields 2000, while 1500 stays 1500.
        return this.delayMs <= 0L ? 2000L : this.delayMs;
    }

    @Override
    public final void synchronized__5(interface_.synchronized__2 listener) {
        this.listener = listener;
        this.startTimer();
        super.synchronized__6(this.requestId);
        // With no sub-loaders, the constructor already set every flag, so completion is reported
        // at once and the listener is cleared right here.
        if (listLoader == null && secondLoader == null && thirdLoader == null) {
            this.finishIfDone();
        }
        // Each callback sends onLoaded items to the success buffer and onPending items to the
        // failure buffer. Its onFinished sets that loader's own flag before checking completion.
        if (listLoader != null) {
            this.listLoader.setEnabled(this.enabled);
            this.listLoader.setCallback(new BatchCallback() {
                public final void onLoaded(List<AdSourceInfo> items) {
                    TimedBatchLoader.this.addItems(true, items, false);
                }

                public final void onPending(List<AdSourceInfo> items) {
                    TimedBatchLoader.this.addItems(false, items, false);
                }

                public final void onFinished() {
                    TimedBatchLoader.this.directDone = true;
                    TimedBatchLoader.this.finishIfDone();
                }
            });
        }

        if (this.secondLoader != null) {
            this.secondLoader.setEnabled(this.enabled);
            this.secondLoader.setCallback(new BatchCallback() {
                public final void onLoaded(List<AdSourceInfo> items) {
                    TimedBatchLoader.this.addItems(true, items, false);
                }

                public final void onPending(List<AdSourceInfo> items) {
                    TimedBatchLoader.this.addItems(false, items, false);
                }

                public final void onFinished() {
                    TimedBatchLoader.this.secondDone = true;
                    TimedBatchLoader.this.finishIfDone();
                }
            });
        }

        if (this.thirdLoader != null) {
            this.thirdLoader.setEnabled(this.enabled);
            this.thirdLoader.setCallback(new BatchCallback() {
                public final void onLoaded(List<AdSourceInfo> items) {
                    // Only the third loader passes isFlushed true, so its successes are delivered
                    // without waiting for the timer.
                    TimedBatchLoader.this.addItems(true, items, true);
                }

                public final void onPending(List<AdSourceInfo> items) {
                    TimedBatchLoader.this.addItems(false, items, false);
                }

                public final void onFinished() {
                    TimedBatchLoader.this.thirdDone = true;
                    TimedBatchLoader.this.finishIfDone();
                }
            });
        }

    }

    /**
     * Appends under the lock, then flushes only if the timer has fired or the caller set
     * isFlushed. Otherwise the items wait for FlushTask or finishIfDone.
     */
    private void addItems(boolean isSuccess, List<AdSourceInfo> items, boolean isFlushed) {
        synchronized(this) {
            if(isSuccess) {
                this.successItems.addAll(items);
            } else {
                this.failureItems.addAll(items);
            }
        }

        if(this.timerFired || isFlushed) {
            this.flushPending();
        }

    }
}
