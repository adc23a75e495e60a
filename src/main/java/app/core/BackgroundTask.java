/*
 * Runs a subclass's doInBackground on a shared pool or on one shared thread, then posts
 * onPostExecute to the main thread. The volatile cancelled flag is checked before the work and
 * inside every posted callback, which is what stops late callbacks; future lets cancel() drop a
 * run not yet begun. execute calls onPreExecute on the caller's thread, wraps the work in a
 * FutureTask whose done() rethrows failures, and hands it to the executor. BackgroundTask2 shares
 * the serial executor and the main-thread handler.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Work done off the UI thread: doInBackground runs on the executor given, then onPostExecute on the
 * UI thread, unless the task was cancelled meanwhile. Results travel in the task's own fields, and
 * progress through publishProgress. The first commit names it AsyncWorker too.
 */
public abstract class BackgroundTask<T> {
    /** Runs tasks side by side. */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    /** Runs tasks one after the other, in the order they were started. */
    public static final Executor serialExecutor = Executors.newSingleThreadExecutor();

    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Volatile because cancel() is called on one thread while the flag is read on the worker and
     * main threads.
     */
    public volatile boolean cancelled = false;

    static {
        // With four core threads and an unbounded queue, the pool never grows past four threads.
        // Letting core threads time out frees idle ones after 10 seconds.
        executor.allowCoreThreadTimeOut(true);
    }

    public abstract void doInBackground(T... params);

    public void onPreExecute() {
    }

    public void onPostExecute(T result) {
    }

    /** Runs on the UI thread with the values that doInBackground published. */
    public void onProgressUpdate(Object[] values) {
    }

    /** Hands values to onProgressUpdate on the UI thread, unless the task was cancelled meanwhile. */
    public final void publishProgress(Object... values) {
        handler.post(() -> {
            if (!cancelled)
                onProgressUpdate(values);
        });
    }

    public final void cancel() {
        // The flag is set first so that a run already under way skips its posted callbacks.
        // future.cancel(false) does not interrupt a running doInBackground; it only stops a run
        // that has not started. future is null until execute was called.
        cancelled = true;
        if (future != null)
            future.cancel(false);
    }

    /**
     * Calls onPreExecute on the caller's thread, then runs the task on exec.
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public final BackgroundTask<T> execute(Executor exec, T... params) {
        // a task started without parameters keeps the empty array typed at the call; an untyped one
        // (a raw task's Object[]) becomes the empty Void[] that the raw tasks' doInBackground casts to
        final T[] args = params.length == 0 && params.getClass() == Object[].class ? (T[]) new Void[0] : params;
        onPreExecute();
        future = new FutureTask<Void>(() -> {
            // Set on every run because pool threads are reused and keep whatever priority the
            // previous task gave them.
            Process.setThreadPriority(priority);
            if (!cancelled)
                doInBackground(args);
            handler.post(() -> {
                if (!cancelled)
                    onPostExecute(null);
            });
        }, null) {
            @Override
            protected void done() {
                // as with AsyncTask, a failure of doInBackground is not swallowed by the future
                try {
                    get();
                } catch (ExecutionException e) {
                    // Thrown from done(), which runs on the worker thread at the end of the
                    // future's run, so the failure leaves through the executor's thread instead of
                    // staying inside the future. Cancellation and interruption are ignored.
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                } catch (InterruptedException | CancellationException e) {
                }
            }
        };
        // future is assigned before the executor can start it, so a cancel() made after execute
        // returns always finds it.
        exec.execute(future);
        return this;
    }

    @SafeVarargs
    public final BackgroundTask<T> executeParallel(T... params) {
        return execute(executor, params);
    }

    @SafeVarargs
    public final BackgroundTask<T> executeSerial(T... params) {
        return execute(serialExecutor, params);
    }

    /** Runs the task after the ones started before it, as execute(serialExecutor, params). */
    @SafeVarargs
    public final BackgroundTask<T> execute(T... params) {
        return execute(serialExecutor, params);
    }

    /** The thread priority the task runs at (android.os.Process), the default one unless given. */
    public final int priority;

    /** The run of the task once started; cancel() cancels it too. */
    public FutureTask<Void> future;

    public BackgroundTask() {
        this(Process.THREAD_PRIORITY_DEFAULT);
    }

    public BackgroundTask(int priority) {
        this.priority = priority;
    }
}
