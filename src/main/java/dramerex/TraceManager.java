/*
 * Tracks which trace is current on each thread and how much thread time each trace accumulates.
 * getThreadState lazily creates one TimedCacheSlot per thread, kept both in a thread-local and in
 * a shared weak map keyed by thread. startTrace and getCurrentTrace pick or create a trace and
 * install it through swapCurrentTrace, which charges the elapsed time to the trace it replaces.
 */
package dramerex;

import android.os.SystemClock;

import app.core.CollectionDefaults;
import app.core.DebugSettings;
import app.core.LongUtils;
import app.core.ThreadLocalHolder;
import app.core.TimeUnitSpec;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;

public abstract class TraceManager {
    /**
     * Weak keys let a thread's entry go once the thread is no longer referenced. Writes are
     * synchronized because any thread may register its slot.
     */
    public static final WeakHashMap threadTraces = new WeakHashMap<>();
    public static final ThreadLocalHolder threadStates = new ThreadLocalHolder(8);

    public static final AdLoadErrorHandler getCurrentTrace() {
        TimedCacheSlot threadState = getThreadState();
        AdLoadErrorHandler adLoadErrorHandler = threadState.pendingJob;
        if (adLoadErrorHandler == null) {
            // When there is no current trace, a root trace named CUI_NAME_UNKNOWN is made and
            // installed, so later calls on this thread return that same object until it is swapped
            // out.
            adLoadErrorHandler = createRootTrace(CuiName.CUI_NAME_UNKNOWN, CollectionDefaults.EMPTY_LIST, true);
            swapCurrentTrace(getThreadState(), adLoadErrorHandler);
        }
        return adLoadErrorHandler;
    }

    public static final TimedRequest createRootTrace(CuiName cuiName, List list, boolean flag) {
        Logger3.log("Attempted to start a trace " + cuiName.name() + " without a parent. Did you forget to start a root trace or propagate an existing one?");
        // Each root gets a random UUID and a fresh TraceMetaSet of four new parts, so root traces
        // do not share trace metadata.
        return new TimedRequest(cuiName, list, Objects.requireNonNull(UUID.randomUUID()), new TraceMetaSet(new PublisherRequestTraceMeta(), new InternalRequestTraceMeta(), new RenderTraceMeta(), new AdSessionSettings()), 0, 0, null, flag);
    }

    public static final TimedCacheSlot getThreadState() {
        ThreadLocal threadLocal = threadStates;
        TimedCacheSlot timedCacheSlot = (TimedCacheSlot) threadLocal.get();
        if (timedCacheSlot == null) {
            timedCacheSlot = new TimedCacheSlot(SystemClock.currentThreadTimeMillis());
            Thread currentThread = Thread.currentThread();
            WeakHashMap traces = threadTraces;
            synchronized (traces) {
                traces.put(currentThread, timedCacheSlot);
            }
            threadLocal.set(timedCacheSlot);
        }
        return timedCacheSlot;
    }

    public static final AdLoadErrorHandler startTrace(CuiName cuiName, List list, boolean flag) {
        cuiName.getClass();
        TimedCacheSlot threadState = getThreadState();
        AdLoadErrorHandler adLoadErrorHandler = threadState.pendingJob;
        // A current trace becomes the parent of the new one; otherwise a root is created, which
        // also logs the missing-parent message.
        AdLoadErrorHandler timedRequest = adLoadErrorHandler != null ? adLoadErrorHandler.startChild(cuiName, list, flag) : createRootTrace(cuiName, list, flag);
        swapCurrentTrace(getThreadState(), timedRequest);
        return timedRequest;
    }

    public static final AdLoadErrorHandler swapCurrentTrace(TimedCacheSlot timedCacheSlot, AdLoadErrorHandler adLoadErrorHandler) {
        AdLoadErrorHandler previous = timedCacheSlot.pendingJob;
        // Installing the trace that is already current changes nothing and charges no time.
        if (previous == adLoadErrorHandler) {
            return adLoadErrorHandler;
        }
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        if (previous != null) {
            int instanceFlag = LongUtils.INSTANCE_FLAG;
            // The thread time since the slot's timestamp goes to the outgoing trace. For example,
            // with a timestamp of 100 and a current time of 130, the 30 ms difference passes
            // through DebugSettings.toMillisUnit and LongUtils.identity, and the result is added
            // to its elapsedTotal.
            long elapsed = DebugSettings.toMillisUnit(currentThreadTimeMillis - timedCacheSlot.timestampMillis, TimeUnitSpec.MILLISECONDS);
            previous.elapsedTotal.addAndGet(LongUtils.identity(elapsed));
        }
        // The timestamp is reset even when there was no previous trace, so the next swap charges
        // only the incoming trace's time.
        timedCacheSlot.timestampMillis = currentThreadTimeMillis;
        timedCacheSlot.pendingJob = adLoadErrorHandler;
        DispatchHolder dispatchHolder = timedCacheSlot.listener;
        // An attached listener holder receives the new trace in its payload; in either case the
        // previous trace, possibly null, is returned.
        if (dispatchHolder == null) {
            return previous;
        }
        dispatchHolder.payload = adLoadErrorHandler;
        return previous;
    }
}
