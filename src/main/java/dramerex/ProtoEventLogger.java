/*
 * Samples, queues and uploads logged events as protobuf. Sampling is decided once per instance:
 * the constructor's random draw must fall below the sample rate, or recordEvent drops everything.
 * A sampled logger appends each event with a per-event-id sequence number to pendingEvents. It
 * schedules a delayed LoggerTask of kind 0 when none is marked scheduled. uploadEvents wraps a
 * ClientEvents batch in a LogRequest carrying the static defaultEvent selection and posts the
 * bytes to the endpoint. flushAsync runs a kind-1 LoggerTask on the executor.
 */
package dramerex;

import android.content.Context;

import app.core.AsyncLogger;
import app.core.ClientEventsBuilder;
import app.core.DelayScheduler;
import app.core.FutureHandle;
import app.core.ListenableTask;
import app.core.LoggerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ProtoEventLogger implements AsyncLogger {
    public final String endpoint;
    public final String sessionId;
    public final boolean sampled;
    public final Object countLock;
    public final Context context;
    public final long flushDelayMs;

    public final UploadSink sink;
    public final long initialDelayMs;
    public final long maxAgeMs;
    public final int maxBatchSize;
    public final ExecutorService executor;
    public final DelayScheduler flushScheduler;
    public final ClientEventsBuilder eventBuilder;
    public final Object sessionLock;
    public final Object queueLock;
    public final ArrayList pendingEvents;
    /**
     * Written under queueLock; in this class only the constructor and recordEvent assign it.
     */
    public boolean flushScheduled;
    public final double sampleRate;
    public final AtomicBoolean started;
    /**
     * Maps an event id to its last issued sequence number, guarded by countLock.
     */
    public final HashMap sequenceCounters;
    public static final ExperimentSelection defaultEvent;

    /**
     * str is the endpoint, j the initial delay, j2 the flush delay, d the sample rate, str2 the
     * session id, i the maximum batch size and j3 the maximum age. Because nextDouble is uniform
     * in [0, 1), d of 0 never samples and d of 1 always does.
     */
    public ProtoEventLogger(Context context, DelayScheduler delayScheduler, ExecutorService executorService, UploadSink uploadSink, Random random, String str, long j, long j2, double d, String str2, int i, long j3) {
        this.started = new AtomicBoolean(false);
        this.sessionLock = new Object();
        this.queueLock = new Object();
        this.countLock = new Object();
        this.eventBuilder = ClientEvents.newBuilder();
        this.pendingEvents = new ArrayList();
        this.flushScheduled = false;
        this.sequenceCounters = new HashMap();
        this.context = context;
        this.flushScheduler = delayScheduler;
        this.executor = executorService;
        this.sink = uploadSink;
        this.endpoint = str;
        this.initialDelayMs = j;
        this.flushDelayMs = j2;
        this.sampleRate = d;
        this.sessionId = str2;
        this.maxBatchSize = i;
        this.maxAgeMs = j3;
        this.sampled = random.nextDouble() < d;
    }

    /**
     * Returns 1 on the first call for an id, then 2, 3 and so on. The lock gives concurrent
     * callers distinct numbers.
     */
    public final long nextSequence(int i) {
        long j;
        synchronized (this.countLock) {
            Long l = (Long) this.sequenceCounters.get(i);
            j = (l == null ? 0L : l) + 1;
            this.sequenceCounters.put(i, Long.valueOf(j));
        }
        return j;
    }

    @Override
    public final FutureHandle flushAsync() {
        // Wraps the task in a ListenableTask, starts it on the executor and returns it so callers
        // can wait on completion.
        LoggerTask task = new LoggerTask(this, 1);
        ListenableTask future = new ListenableTask(Executors.callable(task, null));
        this.executor.execute(future);
        return future;
    }

    static {
        // Built once at class load: the selection gets value 15 and has 1 ORed into its bitField0.
        ProtoBuilder builder = ExperimentSelection.newBuilder();
        builder.copyOnWrite();
        ExperimentSelection selection = (ExperimentSelection) builder.instance;
        selection.getClass();
        ExperimentSelection.setBinaryName(selection, 15);
        ExperimentSelection.setBitField0(selection, ExperimentSelection.getBitField0(selection) | 1);
        defaultEvent = (ExperimentSelection) builder.build();
    }

    public final void recordEvent(int i, long j, Throwable th, String str) {
        // Unsampled loggers drop every event here, before taking any lock.
        if (this.sampled) {
            synchronized (this.queueLock) {
                this.pendingEvents.add(new LoggedEvent(i, j, th, str, nextSequence(i)));
                // While flushScheduled is true, later events only join the queue, so a burst
                // shares one task scheduled after flushDelayMs.
                if (!this.flushScheduled) {
                    this.flushScheduled = true;
                    this.flushScheduler.schedule(this.flushDelayMs, new LoggerTask(this, 0));
                }
            }
        }
    }

    /**
     * Any RuntimeException while building or uploading is caught and ignored, so it never reaches
     * the caller.
     */
    public final void uploadEvents(ClientEvents events) {
        try {
            ProtoBuilder requestBuilder = LogRequest.newBuilder();
            ExperimentSelection selection = ProtoEventLogger.defaultEvent;
            requestBuilder.copyOnWrite();
            ((LogRequest) requestBuilder.instance).setExperimentSelection(selection);
            ProtoBuilder batchBuilder = LogEventBatch.newBuilder();
            batchBuilder.copyOnWrite();
            ((LogEventBatch) batchBuilder.instance).setEvents(events);
            LogEventBatch batch = (LogEventBatch) batchBuilder.build();
            requestBuilder.copyOnWrite();
            ((LogRequest) requestBuilder.instance).setBatch(batch);
            ProtoMessage request = (LogRequest) requestBuilder.build();
            this.sink.upload(this.endpoint, true, request.toByteArray(), "application/x-protobuf");
        } catch (RuntimeException unused) {
        }
    }
}
