/*
 * Runs tasks one after another on a wrapped executor. Each task is wrapped so that its end starts
 * the next queued one, and at most one runs at any time.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's executor role:
// tasks run one at a time, in the order given, on the wrapped executor.
public final class OrderedExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public OrderedExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        // The finally starts the next task even when this one throws, so one failure doesn't stall
        // the queue.
        tasks.add(() -> {
            try {
                task.run();
            } finally {
                scheduleNext();
            }
        });
        // The chain starts only when idle; otherwise the running task's finally reaches this one
        // in turn.
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
