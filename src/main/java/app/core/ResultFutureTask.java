/*
 * Relays the outcome of a background job to BackgroundTask's handler. When the FutureTask
 * finishes, done reads its result and posts message 1 carrying the owner and result, unless the
 * owner has requested cancellation. A cancelled job not cancelled by its owner posts a result
 * holding a one-element null array instead; an interrupted wait is logged and other failures are
 * logged as crashes.
 */
package app.core;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ResultFutureTask extends FutureTask<Object> {
    public final BackgroundTask owner;

    public ResultFutureTask(BackgroundTask bgTask, JobCallable callable) {
        super(callable);
        this.owner = bgTask;
    }

    @Override
    public final void done() {
        // The owner's cancel flag is read again after get, so a cancel requested meanwhile still
        // stops the post.
        AtomicBoolean cancelled = owner.cancelRequested;
        try {
            Object result = get();
            if (!cancelled.get()) {
                BackgroundTask.handler.obtainMessage(1, new BackgroundResult(owner, result)).sendToTarget();
            }
        } catch (InterruptedException e) {
            Log.w("3c.lib", e);
        } catch (CancellationException e) {
            if (!cancelled.get()) {
                BackgroundTask.handler.obtainMessage(1, new BackgroundResult(owner, new Object[]{null})).sendToTarget();
            }
        } catch (Throwable e) {
            // Covers ExecutionException, which get throws when the job itself failed.
            FileUtils.logCrash(e, true);
        }
    }
}
