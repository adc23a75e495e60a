/*
 * Collects signals through a VM-backed engine: initVm loads a VmHolder into session, and touch
 * events and signal maps are then handed to its entry points, the signal result returned as Base64
 * text. All access to session happens inside synchronized blocks on lock, so loading, synchronous
 * touch reporting, serialization and version reads never overlap. The collect methods submit tasks
 * to executorService or eventExecutor and return futures, while fillSignalMapMethod waits with
 * separate timeouts on futures already stored in a signal map and writes the results back into it.
 * Each step is timed through EventTrace and failures are logged via eventLogger.
 */
package dramerex;

import android.app.Activity;
import android.content.Context;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.View;

import app.core.Base64Codec;
import app.core.CollectorCallback;
import app.core.EngineException;
import app.core.EngineInitException;
import app.core.EngineStateException;
import app.core.ErrorFallback;
import app.core.FallbackInvoker;
import app.core.HeaderRunnable;
import app.core.SignalContextProvider;
import app.core.SignalEngine;
import app.core.SignalStore;
import app.core.SignalTask;
import app.core.SignalTransform;
import app.core.VmProgram;
import app.core.a71;
import app.core.hn1;
import app.core.k10;
import app.core.n0;
import app.core.ou0;
import app.core.ox1;
import app.core.p2;
import app.core.un1;
import app.core.x83;
import app.core.xa0;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class SignalCollector implements SignalEngine {
    public final ProtoEventLogger protoLogger;
    public final SignalStore dataStore;
    public final SignalContextProvider contextProvider;
    public final ExecutorService executorService;
    public final KeySetHolder config;
    public final SessionHelper eventLogger;
    public final String configId;
    /**
     * Wait limit in milliseconds for the local int signal future; remoteTimeoutMillis bounds the
     * wait for the GASS response.
     */
    public final long localTimeoutMillis;
    public final long remoteTimeoutMillis;
    public final boolean useCache;
    public final boolean isAsync;
    public final boolean wrapExecutor;
    /**
     * Either executorService wrapped in hn1 or executorService itself, chosen by wrapExecutor;
     * queued touch events and collectSignalsOnExecutor run on it.
     */
    public final Executor eventExecutor;
    /**
     * Guards session; every read or replacement of it happens inside synchronized (lock).
     */
    public final Object lock = new Object();
    /**
     * Null until initVm succeeds; while null, touch reports only log a null-holder event and
     * serializeSignal returns the empty string.
     */
    public VmHolder session;

    public SignalCollector(
            ProtoEventLogger protoLogger,
            SignalStore dataStore,
            SignalContextProvider contextProvider,
            KeySetHolder config,
            SessionHelper eventLogger,
            EngineSettings settings,
            ExecutorService executorService) {
        this.protoLogger = protoLogger;
        this.dataStore = dataStore;
        this.contextProvider = contextProvider;
        this.executorService = executorService;
        this.config = config;
        this.eventLogger = eventLogger;
        this.configId = settings.configId();
        this.localTimeoutMillis = settings.localTimeoutMillis();
        this.remoteTimeoutMillis = settings.remoteTimeoutMillis();
        this.useCache = settings.useCache();
        this.isAsync = settings.isAsync();
        this.wrapExecutor = settings.wrapExecutor();
        this.eventExecutor = this.wrapExecutor ? new hn1(executorService) : executorService;
    }

    /**
     * Fills signalMap in place from two futures it already holds: the GASS response is awaited
     * first, and the local int signal only if that left localSignal empty. Values missing after
     * timeouts or errors keep their defaults, an empty int signal and a timestamp of -1.
     */
    public void fillSignalMapMethod(HashMap signalMap) {
        signalMap.put("", this.configId);

        // These casts run outside any try, so a map value of another type throws
        // ClassCastException to the caller; an absent key gives null and skips that stage.
        Future gassFuture = (ou0) signalMap.get("");
        Future localIntSignalFuture = (ou0) signalMap.get("");

        String localSignal = "";
        String remoteSignal = null;
        Long externalTimestamp = null;
        String attestationToken = null;
        long gassTimestamp = -1;

        SessionHelper evtLogger = this.eventLogger;

        // Obtain the GASS signal
        if (gassFuture != null) {
            EventTrace trace = new EventTrace(
                    EventId.EVENT_ID_ORCAS_ENGINE_COMPOSE_GASS_SIGNAL_STATE,
                    evtLogger.scheduler,
                    evtLogger.eventLogger
            );

            GassSignalResponse response = null;
            try {
                trace.start();
                response = (GassSignalResponse) gassFuture.get(this.remoteTimeoutMillis, TimeUnit.MILLISECONDS);

                if (response != null) {
                    if (response.hasAttestation()) {
                        AttestationInfo attestation = response.getAttestation();

                        if (attestation.hasPayload()) {
                            sq bytes = attestation.getPayload();
                            Charset charset = StandardCharsets.ISO_8859_1;
                            // A zero-size payload becomes the empty string without calling a_3.
                            String decodedString = bytes.size() == 0 ? "" : bytes.a_3();
                            remoteSignal = decodedString;
                        }

                        if (attestation.hasTimestamp()) {
                            externalTimestamp = attestation.getTimestamp();
                        }

                        if (attestation.hasKeyId()) {
                            attestationToken = attestation.getKeyId();
                        }
                    }

                    // Only signals longer than one character replace the default, so a
                    // one-character response signal such as "x" leaves localSignal empty and lets
                    // the local fallback run.
                    if (response.getSignal().length() > 1) {
                        localSignal = response.getSignal();
                    }

                    if (response.hasTimestamp()) {
                        gassTimestamp = response.getTimestamp();
                    }
                }

            } catch (InterruptedException e) {
                // Restores the interrupt flag that the wait cleared, so callers can still see it;
                // the method then carries on with whatever values it has.
                Thread.currentThread().interrupt();
            } catch (TimeoutException e) {
                // A timeout is logged as its own event rather than on the trace, and the defaults
                // stand.
                evtLogger.logFlush(EventId.EVENT_ID_ORCAS_ENGINE_COMPOSE_GASS_SIGNAL_TIMEOUT);
            } catch (ClassCastException e) {
                // Raised when the future's result is not a GassSignalResponse; recorded on the
                // trace and otherwise ignored.
                trace.recordError(e);
            } catch (ExecutionException e) {
                // Records the task's own failure when there is one, instead of the wrapper.
                Throwable cause = e.getCause();
                trace.recordError(cause != null ? cause : e);
            } finally {
                // Ends the trace on every path, including exceptions not caught here.
                trace.end();
            }
        }

        // If the GASS signal is empty, fall back to the local int signal
        if (localSignal.equals("") && localIntSignalFuture != null) {
            EventTrace trace = new EventTrace(
                    EventId.EVENT_ID_ORCAS_ENGINE_COMPOSE_LOCAL_INT_SIGNAL_STATE,
                    evtLogger.scheduler,
                    evtLogger.eventLogger
            );

            try {
                trace.start();
                String intSignal = (String) localIntSignalFuture.get(this.localTimeoutMillis, TimeUnit.MILLISECONDS);
                // A result replaces localSignal only when a71.a returns false for it; otherwise
                // localSignal keeps its earlier value.
                if (!a71.a(intSignal)) {
                    localSignal = intSignal;
                }

            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (TimeoutException e) {
                evtLogger.logFlush(EventId.EVENT_ID_ORCAS_ENGINE_COMPOSE_LOCAL_INT_SIGNAL_TIMEOUT);
            } catch (ClassCastException e) {
                trace.recordError(e);
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                trace.recordError(cause != null ? cause : e);
            } finally {
                trace.end();
            }
        }

        // The int signal is always written, even if both stages left it empty; the attestation
        // entries are added only when present.
        signalMap.put("int", localSignal);

        if (remoteSignal != null) {
            signalMap.put("", remoteSignal);
        }
        if (externalTimestamp != null) {
            signalMap.put("attts", externalTimestamp);
        }
        if (attestationToken != null) {
            signalMap.put("attkid", attestationToken);
        }
        // Written even when no timestamp arrived, in which case it is -1.
        signalMap.put("", gassTimestamp);
    }

    /**
     * With wrapExecutor set, the event is handled later on eventExecutor, and a MotionEvent is
     * first copied with obtain so the queued task holds its own instance, independent of what the
     * caller does with the original afterwards; other input events are passed as is. Otherwise the
     * event is reported on the calling thread.
     */
    @Override
    public void reportTouchEvent(InputEvent event) {
        if (this.wrapExecutor) {
            InputEvent finalEvent;
            if (event instanceof MotionEvent) {
                finalEvent = MotionEvent.obtain((MotionEvent) event);
            } else {
                finalEvent = event;
            }
            this.eventExecutor.execute(new HeaderRunnable(14, this, finalEvent));
        } else {
            reportTouchEventSync(event);
        }
    }

    /**
     * Hands the event to the VM's touch entry inside a one-entry map while holding lock, so it
     * cannot run during initVm or serializeSignal. With no session loaded the call only logs a
     * null-holder event.
     */
    public void reportTouchEventSync(InputEvent event) {
        try {
            synchronized (this.lock) {
                VmHolder holder = this.session;
                if (holder != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("", event);
                    holder.vm.invoke(holder.reportTouchEntry, Optional.of(map));
                } else {
                    this.eventLogger.logFlush(EventId.EVENT_ID_ORCAS_ENGINE_REPORT_TOUCH_EVENT_NULL_HOLDER);
                }
            }
        } catch (EngineException | EngineStateException e) {
            EventId unspecified = EventId.EVENT_ID_UNSPECIFIED;
            // Engine failures are logged with a fixed code and -1 and then swallowed, not
            // rethrown.
            this.eventLogger.eventLogger.log(20103, -1L, e, null);
        }
    }

    /**
     * Replaces session under lock with a VmHolder loaded from the program and the restored state
     * bytes. Engine failures are recorded and rethrown wrapped in EngineInitException, any other
     * throwable is recorded and rethrown as is, and the trace ends either way.
     */
    public void initVm(VmProgram gassInput, byte[] restoredStateBytes, boolean enablePlayIntegrity) {
        EventTrace trace = new EventTrace(
                EventId.EVENT_ID_ORCAS_ENGINE_INIT_VM_LOAD,
                this.eventLogger.scheduler,
                this.eventLogger.eventLogger
        );
        try {
            trace.start();
            synchronized (this.lock) {
                this.session = VmHolder.load(gassInput, restoredStateBytes, enablePlayIntegrity);
            }
        } catch (EngineException | EngineStateException e) {
            trace.recordError(e);
            throw new EngineInitException("", e);
        } catch (Throwable t) {
            trace.recordError(t);
            throw t;
        } finally {
            trace.end();
        }
    }

    /**
     * With isAsync, the cached context future is transformed by SignalTransform on the direct
     * executor and returned. Otherwise the fresh context future is passed with Throwable.class and
     * ErrorFallback through r on executorService, then chained to CollectorCallback kind 0; that
     * future is combined with Throwable.class and CollectorCallback kind 1 in an n0, registered on
     * the future via the direct executor, and returned.
     */
    @Override
    public ou0 collectAsync() {
        k10 directExecutor = k10.INSTANCE;
        if (this.isAsync) {
            return un1.Y(this.contextProvider.cachedContextFuture(), new SignalTransform(this, 1), directExecutor);
        }
        xa0 xa = xa0.s(this.contextProvider.contextFuture());
        ErrorFallback lambda = new ErrorFallback(0);
        ExecutorService executor = this.executorService;
        p2 future = un1.Z(xa.r(Throwable.class, lambda, executor), new CollectorCallback(this, 0), executor);

        CollectorCallback fallbackCallback = new CollectorCallback(this, 1);
        n0 fallback = new n0(future, Throwable.class, fallbackCallback);
        future.a(fallback, x83.G(directExecutor, fallback));
        return fallback;
    }

    /**
     * Runs FallbackInvoker with this collector and the context on executorService and returns its
     * future.
     */
    @Override
    public ox1 collectSignals(Context context) {
        return un1.X(new FallbackInvoker(0, this, context), this.executorService);
    }

    /**
     * Same SignalTask arguments as collectSignalsOnExecutor, but with kind 0 on executorService,
     * whereas that method uses kind 1 on eventExecutor.
     */
    @Override
    public ox1 collectSignalsForView(
            Context context,
            String adFormat,
            View view,
            Activity activity) {
        return un1.X(new SignalTask(this, context, adFormat, view, activity, 0), this.executorService);
    }

    @Override
    public ox1 collectSignalsOnExecutor(
            Context context,
            String adFormat,
            View view,
            Activity activity) {
        return un1.X(new SignalTask(this, context, adFormat, view, activity, 1), this.eventExecutor);
    }

    /**
     * Reads under lock so it never overlaps a replacement by initVm; returns the empty string
     * before any VM is loaded.
     */
    @Override
    public String getVersion() {
        synchronized (this.lock) {
            if (this.session == null) {
                return "";
            }
            return this.session.version;
        }
    }

    @Override
    public int getFormat() {
        return 4;
    }

    /**
     * Invokes the VM's collect entry with the signal map while holding lock and returns the bytes
     * encoded by Base64Codec.create(true). Any throwable is recorded on the trace and rethrown,
     * and the trace ends on every path.
     */
    public String serializeSignal(HashMap signal) throws EngineException, EngineStateException {
        EventTrace trace = new EventTrace(
                EventId.EVENT_ID_ORCAS_ENGINE_COLLECT_SIGNAL_VM_INVOCATION,
                this.eventLogger.scheduler,
                this.eventLogger.eventLogger
        );
        try {
            trace.start();
            synchronized (this.lock) {
                VmHolder holder = this.session;
                if (holder != null) {
                    byte[] rawBytes = (byte[]) holder.vm.invoke(holder.collectSignalEntry, Optional.of(signal));
                    Base64Codec encoder = Base64Codec.create(true);
                    String encoded = encoder.encode(rawBytes);
                    return encoded;

                } else {
                    this.eventLogger.logFlush(EventId.EVENT_ID_ORCAS_ENGINE_COLLECT_SIGNAL_NULL_HOLDER);
                }
            }
        } catch (Throwable t) {
            trace.recordError(t);
            throw t;
        } finally {
            trace.end();
        }
        // Reached only when no session was loaded, after the null-holder event has been logged.
        return "";
    }
}
