/*
 * Implements TaskScheduler on one dedicated scheduler thread, so delayed tasks run one at a time
 * in due-time order; reset does nothing.
 */
package dramerex;

import app.core.TaskScheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DelayedTaskExecutor implements TaskScheduler {
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Override
    public final void reset() {
    }

    @Override
    public final void scheduleDelayed(long delayMs, Runnable task) {
        // Zero or negative delays run at once.
        this.executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }
}
