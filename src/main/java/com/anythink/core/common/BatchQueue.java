/*
 * Collects items in a pending list and hands them to the subclass's sendBatch, either in groups of
 * the configured batch size or all at once. Enqueueing into an empty list starts a CountDownTimer
 * through a Runnable passed to catch_.this__2().synchronized__16, and that timer's finish forces
 * out everything pending. If the interval is not positive, that first enqueue flushes at once
 * instead. Both enqueue and flush are synchronized on the instance. Interval and batch size are
 * read from the placement's FillCallback on every call.
 */
package com.anythink.core.common;

import android.content.Context;
import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

import com.anythink.core.common.new_.catch_;
import sdk.internal.config.data.AdRequestFactory;
import sdk.internal.config.data.FillCallback;

public abstract class BatchQueue<T extends BatchItem> {
    protected Context context;
    protected CountDownTimer flushTimer;
    ArrayList<T> pending = new ArrayList<>();
    String placementId;

    protected abstract void sendBatch(List<T> list);

    protected BatchQueue(Context context) {
        this.context = context.getApplicationContext();
        this.placementId = catch_.this__2().interface__2();
    }

    public final synchronized void enqueue(T item) {
        final FillCallback fillCallback = AdRequestFactory.getInstance(this.context).getFillCallback(this.placementId);
        boolean forceFlush = false;
        // Only an empty list arms the timer, so later items share the window the first item
        // opened.
        if (this.pending.isEmpty()) {
            if (fillCallback.getFlushInterval() > 0) {
                // The timer flushes whatever has queued up once the interval has elapsed.
                catch_.this__2().synchronized__16(new Runnable() {
                    @Override
                    public final void run() {
                        // onTick is empty; only onFinish matters, and it ignores the batch size.
                        BatchQueue.this.flushTimer = new CountDownTimer(fillCallback.getFlushInterval(), fillCallback.getFlushInterval()) {
                            @Override
                            public final void onFinish() {
                                BatchQueue.this.flush(true);
                            }

                            @Override
                            public final void onTick(long l) {
                            }
                        };
                        BatchQueue.this.flushTimer.start();
                    }
                });
            } else {
                forceFlush = true;
            }
        }
        this.pending.add(item);
        // When forceFlush is false, this sends only if the list has reached the batch size.
        flush(forceFlush);
    }

    private synchronized void flush(boolean force) {
        FillCallback fillCallback = AdRequestFactory.getInstance(this.context).getFillCallback(this.placementId);
        if (force) {
            // The copy is what gets sent, so clearing pending below does not empty the list the
            // subclass received.
            ArrayList<T> copy = new ArrayList<>();
            copy.addAll(this.pending);
            if (copy.size() > 0) {
                sendBatch(copy);
            }
            this.pending.clear();
        } else {
            ArrayList<T> copy2 = new ArrayList<>();
            if (this.pending.size() >= fillCallback.getBatchSize()) {
                // This walks from index batchSize-1 down to 0, so each removal leaves lower
                // indices in place. The batch therefore comes out in reverse order: with batch
                // size 3, pending [a,b,c,d] sends [c,b,a] and keeps [d].
                for (int i = fillCallback.getBatchSize() - 1; i >= 0; i--) {
                    copy2.add(this.pending.get(i));
                    this.pending.remove(i);
                }
                if (copy2.size() > 0) {
                    sendBatch(copy2);
                }
            }
        }
        // The timer is cancelled only when nothing is left; a partial remainder keeps the running
        // timer.
        catch_.this__2().synchronized__16(new Runnable() {
            @Override
            public final void run() {
                if (BatchQueue.this.pending.isEmpty() && BatchQueue.this.flushTimer != null) {
                    BatchQueue.this.flushTimer.cancel();
                }
            }
        });
    }
}
