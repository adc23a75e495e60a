/*
 * FutureTask whose completion hook sends a cancelled task's null result to its BackgroundTask.
 */
package app.utils.android;

import android.util.Log;

import ccc71.at.at_application;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture extends FutureTask {
    final BackgroundTask owner;

    TaskFuture(BackgroundTask owner, Callable callable) {
        super(callable);
        this.owner = owner;
    }

    /**
     * Runs after the worker finishes or the future is cancelled. After a normal run the worker has
     * already posted its result, so taskInvoked blocks a second post. A task cancelled before its
     * worker started gets a null result posted, so finishTask calls onCancelled. Failures in
     * doInBackground arrive as ExecutionException and are only logged, so finishTask is not
     * reached and the status stays RUNNING.
     */
    protected void done() {
        try {
            Object result = get();
            owner.postResultIfNotCancelled(result);
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException e2) {
            at_application.logException(e2);
        } catch (CancellationException e3) {
            owner.postResultIfNotCancelled(null);
        } catch (Throwable t) {
            at_application.logException(t);
        }
    }
}
