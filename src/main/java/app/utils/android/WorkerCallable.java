/*
 * Work that the task's future runs on a pool thread.
 */
package app.utils.android;

class WorkerCallable extends ParamsCallable {
    final BackgroundTask owner;
    private final int priority;

    WorkerCallable(BackgroundTask owner, int priority) {
        this.owner = owner;
        this.priority = priority;
    }

    public Object call() {
        // Marks the task as started before the work begins, so TaskFuture.done does not post a
        // second result.
        owner.taskInvoked.set(true);
        android.os.Process.setThreadPriority(priority);
        Object result = owner.doInBackground(params);
        // The thread is reset to priority 10 before the result is posted to the handler and
        // returned as the future's value.
        android.os.Process.setThreadPriority(10);
        return owner.postResult(result);
    }
}
