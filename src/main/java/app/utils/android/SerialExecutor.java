/*
 * Runs submitted jobs one at a time in the order they arrive, each on BackgroundTask's shared
 * threadPool. Each job is wrapped in a SerialRunnable that schedules the next one when it ends.
 */
package app.utils.android;

import java.util.ArrayList;
import java.util.concurrent.Executor;

class SerialExecutor implements Executor {
    Runnable active;
    final ArrayList tasks = new ArrayList();

    SerialExecutor() {
    }

    public synchronized void execute(Runnable r) {
        tasks.add(new SerialRunnable(this, r));
        // Dispatch starts here only when nothing is running; otherwise the running job's finally
        // block picks up the new one.
        if (active == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        if (!tasks.isEmpty()) {
            active = (Runnable) tasks.remove(0);
            BackgroundTask.threadPool.execute(active);
        } else {
            active = null;
        }
    }
}
