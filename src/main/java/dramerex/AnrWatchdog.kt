package dramerex

import core.AdResult
import core.EventLog
import core.HandledException
import app.core.NetworkClient
import core.PropagatedException
import app.core.SessionHolder
import core.ThreadSource
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Detects Application Not Responding (ANR) conditions by posting heartbeats on [backgroundScope]
 * and measuring how long ago the last heartbeat landed. Escalates from an early ANR to a full ANR
 * and sends full ANRs to the Remote Capture Service (RCS).
 *
 * @property scope Scope running the watchdog loops
 * @property backgroundScope Scope the heartbeats are posted to
 * @property flags Source of the watchdog flags
 * @property httpClient HTTP client for sending reports
 * @property signalProvider Collects the signals attached to an ANR report
 * @property sourceProvider Store of reports that have not been sent yet
 * @property errorReporter Opens the trace span around sending a full ANR report
 */
internal class AnrWatchdog(
    private val scope: CoroutineScope,
    private val backgroundScope: CoroutineScope,
    private val flags: AdContext,
    private val clock: SessionHolder,
    private val httpClient: NetworkClient,
    private val signalProvider: DeviceReportBuilder,
    private val sourceProvider: SdkConfigLoader,
    private val errorReporter: AdRequestFactory,
) : AbstractAdLoader(), ThreadSource {
    /**
     * Starts the ANR watchdog monitoring.
     *
     * @return Result indicating success or already running state
     */
    override suspend fun start(): AdResult<Unit> {
        if (!flags.read(
                "gads:system_health:anr_watchdog:enabled",
                false,
                FlagType.BOOLEAN,
            )
        ) {
            return AdFailureResult(
                1,
                "ANR watchdog is disabled",
            )
        }

        // Every duration must be positive. This check comes before running is set, so invalid
        // flags leave the watchdog startable.
        if (flags.read(
                "gads:system_health:early_anr_threshold_millis",
                1000.milliseconds,
                FlagType.DURATION,
            ) <= Duration.ZERO ||
            flags.read(
                "gads:system_health:full_anr_threshold_millis",
                4500.milliseconds,
                FlagType.DURATION,
            ) <= Duration.ZERO ||
            flags.read(
                "gads:system_health:anr_polling_millis",
                500.milliseconds,
                FlagType.DURATION,
            ) <= Duration.ZERO
        ) {
            return AdFailureResult(1, "Invalid ANR watchdog flags")
        }

        // Only the first caller flips running and launches the loops. Later callers get success
        // without a second set of jobs.
        if (running.getAndSet(true)) {
            Logger.debug("ANR watchdog is already running", null)
            return AdSuccessResult(Unit)
        }

        this.earlyAnrThresholdMillis =
            flags.read("gads:system_health:early_anr_threshold_millis", 1000.milliseconds, FlagType.DURATION)
        this.fullAnrThresholdMillis =
            flags.read("gads:system_health:full_anr_threshold_millis", 4500.milliseconds, FlagType.DURATION)
        this.pollingMillis =
            flags.read("gads:system_health:anr_polling_millis", 500.milliseconds, FlagType.DURATION)

        // Seeds the heartbeat time before the loops start. Left at zero, the first check would
        // measure from the epoch and report an ANR immediately.
        mutex.withLock {
            lastTickMillis = System.currentTimeMillis().milliseconds
        }
        // Flushing runs in its own coroutine so slow sends do not delay monitoring.
        CoroutineUtils.launch(scope) {
            flushStoredReports()
        }
        monitorJob = CoroutineUtils.launch(scope) {
            postHeartbeats()
        }
        pollJob = CoroutineUtils.launch(scope) {
            runPingLoop()
        }
        EventLog.info("ANR watchdog started")
        return AdSuccessResult(Unit)
    }

    /**
     * Starts the watchdog again if it was stopped before [timestamp].
     */
    override suspend fun restart(timestamp: Duration) {
        stateMutex.withLock {
            // Calls with a timestamp no newer than the last change are ignored, so an out-of-order
            // stop or restart cannot undo a newer one.
            if (timestamp > lastStateChange && !active) {
                active = true
                lastStateChange = timestamp
                start()
            }
        }
    }

    /**
     * Stops the watchdog if it was started before [timestamp].
     */
    override suspend fun stop(timestamp: Duration) {
        stateMutex.withLock {
            if (timestamp > lastStateChange && active) {
                active = false
                lastStateChange = timestamp
                // Clearing running ends both loops at their next check. Cancelling stops them
                // inside delay or select right away.
                running.set(false)
                monitorJob?.cancel()
                pollJob?.cancel()
                Logger.debug("ANR watchdog stopped", null)
            }
        }
    }

    /**
     * Sends the reports that were stored by earlier sessions.
     */
    private suspend fun flushStoredReports() {
        // A null result means there is nothing to flush.
        val stored = sourceProvider.loadAll() ?: return
        for ((id, event) in stored) {
            submitSignals(id, event)
        }
    }

    /**
     * Posts a heartbeat to [backgroundScope] once per polling interval while running.
     */
    private suspend fun postHeartbeats() {
        while (running.get()) {
            // The heartbeat runs on backgroundScope, so if that scope's thread is blocked,
            // lastTickMillis stops advancing and elapsed grows.
            backgroundScope.launch {
                mutex.withLock {
                    lastTickMillis = System.currentTimeMillis().milliseconds
                }
            }
            delay(pollingMillis)
        }
    }

    /**
     * Executes the ANR polling loop.
     * Waits until the next threshold could be crossed, then updates the ANR state.
     */
    private suspend fun runPingLoop() {
        while (running.get()) {
            val timeout = computeRemainingTimeout()
            // Waits until the next threshold could be crossed; a value received on channel ends
            // the wait early.
            select<Unit> {
                onTimeout(timeout) {}
                channel.onReceive {}
            }
            checkForAnr()
        }
    }

    /**
     * Checks for ANR conditions by comparing the time since the last heartbeat with the thresholds.
     * Implements two-stage detection: early ANR and full ANR.
     */
    private suspend fun checkForAnr() {
        val prevState = anrState
        val now = System.currentTimeMillis().milliseconds
        val lastTick = mutex.withLock { lastTickMillis }
        val elapsed = now - lastTick

        if (prevState == AnrLevel.NO_ANR && elapsed > earlyAnrThresholdMillis) {
            EventLog.info("Early ANR detected")
            anrState = AnrLevel.EARLY_ANR
            captureSignals()
            return
        }
        // Back under the early threshold: the captured signals and id are dropped so they are not
        // sent with a later full ANR.
        if (prevState == AnrLevel.EARLY_ANR && elapsed <= earlyAnrThresholdMillis) {
            EventLog.info("Recover ANR")
            anrState = AnrLevel.NO_ANR
            signals = null
            sessionId = null
            return
        }
        // Falls through only when the previous state is EARLY_ANR and elapsed exceeds the full
        // threshold. A FULL_ANR that persists stays FULL_ANR, so one episode is reported once.
        if (prevState != AnrLevel.EARLY_ANR || elapsed <= fullAnrThresholdMillis) {
            if (prevState == AnrLevel.FULL_ANR && elapsed <= fullAnrThresholdMillis) {
                EventLog.info("Cooldown ANR")
                anrState = AnrLevel.NO_ANR
                signals = null
                sessionId = null
            }
            return
        }

        EventLog.info("Full ANR detected")
        anrState = AnrLevel.FULL_ANR
        val rid = sessionId
        val sigs = signals
        // Without signals from the early stage the state still becomes FULL_ANR, but nothing is
        // stored or sent.
        if (rid == null || sigs == null) {
            return
        }
        // Keep the report so that it can still be sent by a later session.
        sourceProvider.database.get().execute { it.put(rid, sigs) }

        val options = TraceOptions(TraceAttributes(), TraceLinks(), TraceSampling(), TraceSink())
        // Nests under the current span when there is one; otherwise a root span is opened.
        val span = if (TraceContext.current().span == null) {
            errorReporter.startRootSpan(CuiName.CUI_NAME_ANR_DETECTED, emptyList(), options)
        } else {
            TraceContext.startSpan(CuiName.CUI_NAME_ANR_DETECTED, emptyList(), true)
        }
        span.use {
            try {
                submitSignals(rid, sigs)
            } catch (th: Throwable) {
                span.recordFailure(th)
                // PropagatedException is checked first so it is rethrown unwrapped. Handled and
                // cancellation errors are wrapped without being reported on the span. Other
                // SdkExceptions pass through, and anything else becomes SdkUnexpectedException.
                if (th is PropagatedException) {
                    throw th
                }
                if (th !is HandledException && th !is CancellationException) {
                    span.reportException(th)
                }
                if (th is HandledException) {
                    throw SdkErrorException(th)
                }
                if (th is CancellationException) {
                    throw SdkCancellationException(th)
                }
                if (th is SdkException) {
                    throw th
                }
                throw SdkUnexpectedException(th)
            }
        }
    }

    /**
     * Computes remaining time until next timeout threshold.
     *
     * @return Time to wait before the next check, never negative
     */
    private suspend fun computeRemainingTimeout(): Duration {
        val now = System.currentTimeMillis().milliseconds
        val lastTick = mutex.withLock { lastTickMillis }
        val diff = now - lastTick
        // Worked example with the default thresholds: in NO_ANR with 300 ms since the last
        // heartbeat, wait 700 ms (1000 - 300). In EARLY_ANR with 1200 ms elapsed, wait 3300 ms
        // (4500 - 1200). In FULL_ANR, poll every interval to notice recovery.
        val tr = when (anrState) {
            AnrLevel.NO_ANR -> earlyAnrThresholdMillis - diff
            AnrLevel.EARLY_ANR -> fullAnrThresholdMillis - diff
            AnrLevel.FULL_ANR -> pollingMillis
        }
        // A threshold already passed gives a negative value, so it is clamped to zero and the
        // check runs at once.
        return maxOf(Duration.ZERO, tr)
    }

    /**
     * Submits ANR signals to Remote Capture Service (RCS) and drops the stored copy once sent.
     *
     * @param eventId Unique event identifier for the ANR
     * @param signals Collected signal information
     */
    private suspend fun submitSignals(
        eventId: String,
        signals: ExceptionEvent,
    ) {
        val entryBuilder = RcsPayloadEntry.newBuilder()
        entryBuilder.copyOnWrite()
        (entryBuilder.instance as RcsPayloadEntry).setEvent(signals)
        val entry = entryBuilder.build() as RcsPayloadEntry
        payloadBuilder.copyOnWrite()
        (payloadBuilder.instance as RcsPayload).addEntry(entry)
        val d = (payloadBuilder.build() as RcsPayload).toByteArray()
        // The stored copy is deleted only after a successful post, so a failed report stays for
        // flushStoredReports on a later start.
        if (postToRcs(d)) {
            sourceProvider.database.get().execute { it.delete(eventId) }
        }
        // The shared builder is emptied after every send, including failed ones, so the next
        // payload holds only its own entry.
        payloadBuilder.copyOnWrite()
        val payload = payloadBuilder.instance as RcsPayload
        RcsPayload.setEntries(payload, ProtoLists.EMPTY)
    }

    /**
     * Sends the serialized signal payload to Remote Capture Service (RCS) via HTTP.
     *
     * @param payload Serialized signal payload bytes
     * @return Whether the request succeeded
     */
    private suspend fun postToRcs(payload: ByteArray): Boolean {
        return try {
            val fh = HttpRequestBuilder()
            fh.setUrl(
                flags.read(
                    "gads:remote_capture_service_url",
                    "https://rcs.example/ping?e=2&f=1",
                    FlagType.STRING,
                ),
            )
            fh.setBody("application/x-protobuf", payload)
            val request = fh.build()
            // Any result other than success, and any Exception, counts as a failed send.
            httpClient.send(request) is AdSuccessResult
        } catch (th: Exception) {
            Logger.debug("Failed to ping RCS payload: $th", null)
            false
        }
    }

    /**
     * Collects the signals for a new ANR report and gives it a fresh session id.
     */
    private suspend fun captureSignals() {
        this.signals = this.signalProvider.fetchFlags()
        // A fresh id for each early ANR; it becomes the key of the stored report.
        this.sessionId = UUID.randomUUID().toString()
    }

    private var earlyAnrThresholdMillis = Duration.ZERO
    private var fullAnrThresholdMillis = Duration.ZERO
    private var pollingMillis = Duration.ZERO

    private val running = AtomicBoolean(false)

    /** Current ANR detection state */
    private var anrState = AnrLevel.NO_ANR

    private val payloadBuilder = RcsPayload.newBuilder()

    /** Mutex for synchronizing heartbeat updates */
    private val mutex = Mutex()

    private var lastTickMillis = Duration.ZERO

    private val channel = Channel<Unit>()

    /** Mutex for synchronizing stop and restart */
    private val stateMutex = Mutex()

    /**
     * Starts true, so a restart before any stop does nothing.
     */
    private var active = true

    private var lastStateChange = Duration.ZERO

    private var sessionId: String? = null

    private var signals: ExceptionEvent? = null

    private var monitorJob: Job? = null
    private var pollJob: Job? = null
}
