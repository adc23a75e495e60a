/*
 * Waits up to a configured timeout for pending attestation signals and copies their payload and
 * timestamp into a shared signals builder. The future comes from the pending map and is read with
 * a bounded get. If it yields a response, both fields are written under a lock on the builder.
 * Every path returns null: a timeout logs its own event, failures go to the trace, and the trace
 * is finished in all cases.
 */
package dramerex;

import app.core.SignalFuture;
import app.core.SignalTask;
import app.core.SignalsBuilder;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class AttestSignalsTask implements SignalTask {
    public final Map pendingSignals;
    public final SignalsBuilder signalsOwner;
    /**
     * Fixed from settings at construction; every call waits at most this long.
     */
    public final long timeoutMillis;
    public final SessionHelper timer;
    public final EventTrace logger;

    public AttestSignalsTask(SignalsBuilder attestationHandler, Map pendingSignals, AdSettings settings, SessionHelper clock) {
        this.pendingSignals = pendingSignals;
        this.signalsOwner = attestationHandler;
        this.timer = clock;
        // The trace is created here but started only when call runs.
        this.logger = clock.startTrace(EventId.EVENT_ID_AD_ATTEST_SIGNALS_TASK);
        this.timeoutMillis = settings.getAttestationTimeoutMillis();
    }

    @Override
    public final Object call() {
        try {
            this.logger.start();
            // No entry means nothing is written; the task still returns null and finishes the
            // trace.
            Future future = (SignalFuture) this.pendingSignals.get("");
            if (future != null) {
                // Blocks at most timeoutMillis. For example, with 500 a response that is not ready
                // in 500 ms raises TimeoutException.
                AttestationSignals response = (AttestationSignals) future.get(this.timeoutMillis, TimeUnit.MILLISECONDS);
                if (response != null) {
                    // Locking the shared builder keeps the two copy-and-set steps together when
                    // other tasks write to the same builder.
                    synchronized (this.signalsOwner) {
                        MessageBuilder payloadBuilder = this.signalsOwner;
                        AttestationPayload payload = response.getPayload();
                        // copyOnWrite must run before each change so the builder's instance can be
                        // changed in place.
                        payloadBuilder.copyOnWrite();
                        ((AttestationSignals) payloadBuilder.instance).setPayload(payload);
                        MessageBuilder timestampBuilder = this.signalsOwner;
                        long timestampMillis = response.getTimestampMillis();
                        timestampBuilder.copyOnWrite();
                        AttestationSignals signals = (AttestationSignals) timestampBuilder.instance;
                        // Marks the timestamp field as present before storing it.
                        AttestationSignals.setBitField(signals, AttestationSignals.getBitField(signals) | 0x100000);
                        AttestationSignals.setTimestampMillis(signals, timestampMillis);
                    }
                }
            }
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt status that get cleared, so callers up the stack can still
            // see it.
            Thread.currentThread().interrupt();
            return null;
        } catch (TimeoutException e) {
            this.timer.logEvent(EventId.EVENT_ID_AD_ATTEST_SIGNALS_TASK_TIMEOUT);
            return null;
        } catch (ClassCastException e) {
            this.logger.fail(e);
            return null;
        } catch (ExecutionException e) {
            EventTrace eventTrace = this.logger;
            Throwable cause = e.getCause();
            // The task's own failure is logged when present; otherwise the wrapper exception is.
            if (cause == null) {
                eventTrace.fail(e);
                return null;
            }
            eventTrace.fail(cause);
            return null;
        } finally {
            this.logger.finish();
        }
    }
}
