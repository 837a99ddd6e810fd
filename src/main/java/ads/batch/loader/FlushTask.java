/*
 * Timer task that marks its loader's timer as fired and immediately flushes that loader's buffered
 * results.
 */
package ads.batch.loader;

import java.util.TimerTask;

/**
 * 刷新消息任务
 */
final class FlushTask extends TimerTask {
    final TimedBatchLoader loader;

    FlushTask(TimedBatchLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // The flag is set before flushing so that any batch arriving afterwards is flushed by
        // addItems at once.
        loader.timerFired = true;
        loader.flushPending();
    }
}
