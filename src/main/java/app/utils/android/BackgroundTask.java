/*
 * Runs one unit of work off the calling thread per instance and delivers progress and the result
 * back through a shared Handler. executeOnExecutor moves the task from PENDING to RUNNING, calls
 * onPreExecute on the caller's thread, stores the params in the worker and hands the FutureTask to
 * an executor. The worker runs doInBackground and posts the result as message 1; TaskHandler then
 * calls finishTask, which picks onCancelled or onPostExecute and sets FINISHED. publishProgress
 * posts message 2, which reaches onProgressUpdate. All instances share the static pools, the
 * serial executor and the handler.
 */
package app.utils.android;

import ccc71.at.at_application;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask {
    private static final ThreadFactory threadFactory = new PoolThreadFactory();
    private static final BlockingQueue poolQueue = new LinkedBlockingQueue(10);
    /**
     * Keeps 5 core threads and can grow to 128, with extra threads ending after one idle second.
     * Because the queue holds 10 jobs, ThreadPoolExecutor only adds threads beyond 5 once 10 jobs
     * are waiting. It throws RejectedExecutionException when 128 threads are busy and the queue is
     * full. SerialExecutor dispatches onto this pool, so the field is package-private.
     */
    static final Executor threadPool = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, poolQueue, threadFactory);

    private static final ThreadFactory serialThreadFactory = new QueuedThreadFactory();
    private static final BlockingQueue serialQueue = new LinkedBlockingQueue(10);
    /**
     * Same sizing as threadPool but with its own queue and thread factory, so jobs here also run
     * concurrently on up to 128 threads.
     */
    private static final Executor serialPool = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, serialQueue, serialThreadFactory);

    /**
     * Runs the futures it receives one after another, each on threadPool.
     */
    private static final Executor serialExecutor = new SerialExecutor();

    /**
     * A Handler built with the no-argument constructor binds to the Looper of the thread that
     * loads this class, and every result and progress callback runs on that thread.
     */
    private static final TaskHandler taskHandler = new TaskHandler();

    /**
     * Used by execute(); volatile so that a new value is seen by every thread.
     */
    private static volatile Executor defaultExecutor = serialExecutor;

    private volatile Status status = Status.PENDING;
    /**
     * WorkerCallable sets this as soon as the work starts, so TaskFuture.done does not post a
     * second result for a task whose worker posts its own.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final ParamsCallable worker;
    private final FutureTask future;

    /**
     * The priority is applied with Process.setThreadPriority while doInBackground runs; the
     * default of 10 is the platform's background thread priority.
     */
    public BackgroundTask(int priority) {
        worker = new WorkerCallable(this, priority);
        future = new TaskFuture(this, worker);
    }

    public BackgroundTask() {
        this(10);
    }

    /**
     * TaskFuture.done calls this. It posts only when the worker never started, for example when
     * the task was cancelled while still queued, so finishTask still runs once with a null result.
     */
    void postResultIfNotCancelled(Object result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    Object postResult(Object result) {
        // The result is wrapped in a one-element array; TaskHandler reads params[0] and calls
        // finishTask on the handler thread.
        BackgroundTask.taskHandler.obtainMessage(1, new TaskMessage(this, new Object[]{result})).sendToTarget();
        // The result is returned unchanged so WorkerCallable can also return it as the future's
        // value.
        return result;
    }

    public final Status getStatus() {
        return status;
    }

    protected void onPreExecute() {
    }

    protected abstract Object doInBackground(Object... objArr);

    protected abstract void onPostExecute(Object obj);

    protected void onProgressUpdate(Object... values) {
    }

    /**
     * By default this forwards to onCancelledNoResult, so a subclass can override either method.
     */
    protected void onCancelled(Object result) {
        onCancelledNoResult();
    }

    protected void onCancelledNoResult() {
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    /**
     * This delegates to the FutureTask. Once cancelled, finishTask calls onCancelled instead of
     * onPostExecute.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    public final BackgroundTask execute(Object... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    public final BackgroundTask executeOnSerialPool(Object... params) {
        // When 20 or more jobs are queued, the task is sent to the serial executor instead.
        if (serialQueue.size() >= 20) {
            return executeOnExecutor(serialExecutor, params);
        }
        try {
            return executeOnExecutor(serialPool, params);
        } catch (RejectedExecutionException e) {
            // executeOnExecutor had already set RUNNING and run onPreExecute before the pool
            // rejected the future, so only the future is resubmitted here.
            serialExecutor.execute(future);
            return this;
        }
    }

    public final BackgroundTask executeOnThreadPool(Object... params) {
        // Same routing as executeOnSerialPool, but for the shared threadPool.
        if (poolQueue.size() >= 20) {
            return executeOnExecutor(serialExecutor, params);
        }
        try {
            return executeOnExecutor(threadPool, params);
        } catch (RejectedExecutionException e) {
            serialExecutor.execute(future);
            return this;
        }
    }

    private final BackgroundTask executeOnExecutor(Executor exec, Object... params) {
        // A task runs only once: RUNNING or FINISHED throws IllegalStateException.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        // The status is set and onPreExecute runs on the calling thread before the future is
        // submitted, so onPreExecute always finishes before doInBackground can start.
        status = Status.RUNNING;
        onPreExecute();
        worker.params = params;
        exec.execute(future);
        return this;
    }

    protected void publishProgress(Object... values) {
        // Progress is dropped once the task is cancelled. The values array itself becomes the
        // message params, so onProgressUpdate receives it unchanged.
        if (!isCancelled()) {
            taskHandler.obtainMessage(2, new TaskMessage(this, values)).sendToTarget();
        }
    }

    void finishTask(Object result) {
        // This runs on the handler thread. A Throwable from either callback is logged and
        // swallowed, so the status still becomes FINISHED.
        try {
            if (isCancelled()) {
                onCancelled(result);
            } else {
                onPostExecute(result);
            }
        } catch (Throwable e) {
            at_application.logException(e);
        }
        status = Status.FINISHED;
    }
}
