/*
 * Collects a signal asynchronously and publishes it into signal maps under the key "ai".
 * startCollection submits the collection work once, and every add or append call copies the
 * current signalFuture into the given map. The map receives the pending result itself, so it
 * reflects whatever state collection is in at that moment.
 */
package dramerex;

import android.content.Context;
import android.view.View;

import app.core.AppUtils;
import app.core.AsyncSignalSource;
import app.core.ImmediateResult;
import app.core.PendingResult;
import app.core.SignalWriter;
import app.core.SwitchingCallable;
import app.core.TaskExecutor;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SignalCollector2 implements AsyncSignalSource, SignalWriter {
    public final AtomicBoolean collecting = new AtomicBoolean(false);
    public final Context context;
    public final TaskExecutor executor;
    /**
     * Starts as an already completed result, so maps filled before collection begins still get a
     * value. putCollectedSignal reads it under this object's lock.
     */
    public PendingResult signalFuture = AppUtils.completedResult("E");
    public final SignalSource signalSource;
    public final SessionHelper settings;

    public SignalCollector2(Context context, SessionHelper sessionHelper, SignalSource signalSource, TaskExecutor executor) {
        this.context = context;
        this.settings = sessionHelper;
        this.signalSource = signalSource;
        this.executor = executor;
    }

    @Override
    public final void addViewSignals(HashMap hashMap, Context context, View view) {
        putCollectedSignal(hashMap);
    }

    @Override
    public final PendingResult startCollection() {
        // Collection is only started once; later calls get an already finished result.
        if (this.collecting.getAndSet(true)) {
            return ImmediateResult.DONE;
        }
        // Only the first call reaches this line; it submits the work and returns its pending
        // result to the caller.
        return this.executor.submit(new SwitchingCallable(7, this));
    }

    @Override
    public final void appendSignals(HashMap hashMap) {
        putCollectedSignal(hashMap);
    }

    @Override
    public final void appendRequestSignals(HashMap hashMap) {
        putCollectedSignal(hashMap);
    }

    /**
     * All three map methods end here; addViewSignals ignores its context and view.
     */
    public final void putCollectedSignal(HashMap hashMap) {
        synchronized (this) {
            hashMap.put("ai", this.signalFuture);
        }
    }
}
