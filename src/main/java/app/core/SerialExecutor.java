/*
 * Executor that queues each runnable in a deque and hands the one shared BackgroundTask3, built
 * with 9 and this executor, to the delegate on every execute.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class SerialExecutor implements Executor {
    public final ArrayDeque tasks;
    public final BackgroundTask3 task;
    public final DelegateExecutor executor;
    public boolean scheduled;

    public SerialExecutor(DelegateExecutor executor) {
        this.task = new BackgroundTask3(9, this);
        this.tasks = new ArrayDeque();
        this.executor = executor;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Enqueueing and submission happen under the deque's lock. If the delegate rejects the
        // task, the runnable just added is removed again, and the rejection is not reported to the
        // caller.
        synchronized (this.tasks) {
            this.tasks.addLast(runnable);
            try {
                executor.execute(this.task);
            } catch (RejectedExecutionException ex) {
                this.tasks.removeLast();
            }
        }
    }
}
