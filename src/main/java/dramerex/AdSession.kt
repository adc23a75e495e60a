/*
 * Coordinates the start-up of mediation adapters and reports their status and timing.
 * initializeAllAdapters opens a trace span and calls initializeAdapters, which waits until
 * initialize() opens the gate and then launches one shared job per configured adapter. Each job
 * runs initializeAdapterWithTimeout, then loadAdapter, then initializeAdapter, and each step
 * records status entries into adapterStates. initializationStatus turns those entries into the
 * snapshot handed to the listener. mutex guards the status map, the jobs and the timing fields,
 * while backgroundMutex guards the name sets; a counter paired by stopAdapterTimer and
 * resumeAdapterTimer measures how long any adapter was busy.
 */
package dramerex

import android.content.Context
import android.os.SystemClock
import app.core.AdapterInstantiator
import app.core.AdapterResult
import app.core.AdapterStatusFactory
import app.core.AdapterStatusRecorder
import app.core.Clock
import app.core.ContextKeys
import app.core.FatalSdkException
import app.core.InitializationListener
import app.core.InitializationState
import app.core.MediationAdapter
import app.core.MetadataBuilder
import app.core.OperationTimeoutException
import app.core.ResultMessages
import app.core.SdkDispatchers
import app.core.StatusListener
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * Initializes mediation adapters and tracks their initialization status and timing.
 */
class AdSession(
    val adContext: CoroutineScope,
    val dbComponent: CoroutineDispatcher,
    val context: Context,
    val adUnitIdProvider: AdapterInstantiator,
    val adUnitConfigProvider: AdapterStatusRecorder,
    val adLoadSession: ActivityContextProvider,
    val settingsManager: AdapterRegistry,
    val sessionHolder: Clock,
    val adContextConfig: AdapterInitSettings,
    val eventLoggerFactory: SpanFactory,
    val adNativeSettings: InitializationNotifier
) {
    // Number of adapters currently initializing.
    var adapterCount: Int = 0
    /**
     * Stays null until the first initialize() call, which then adds every adapter class name it
     * sees under backgroundMutex.
     */
    var initializedAdapters: MutableSet<String>? = null
    /**
     * Guards adapterStates, adapterSignals, adapterCount and all the Duration timing fields below.
     */
    val mutex = Mutex()
    /**
     * Insertion order is kept, so the status map built from it lists adapters in the order they
     * were first recorded.
     */
    val adapterStates = LinkedHashMap<String, AdapterEntry>()
    /**
     * Holds one job per adapter class. Later calls join the stored job instead of starting the
     * adapter again.
     */
    val adapterSignals = LinkedHashMap<String, Job>()
    /**
     * Set to the realtime clock on the first initializeAllAdapters call. A value of ZERO marks
     * that no run has started yet.
     */
    var lastTickMillis: Duration = Duration.ZERO
    /**
     * Reported under the MobileAds key in initializationStatus, replacing any adapter entry stored
     * under that key.
     */
    var pendingInit: AdapterStatus = AdapterStatusFactory.create()
    /**
     * Offset of the SDK-level status from lastTickMillis, and the lower bound for the latency
     * reported by initializationStatus.
     */
    var startMillis: Duration = Duration.ZERO
    /**
     * Sum of the busy intervals that have already closed.
     */
    var elapsedMillis: Duration = Duration.ZERO
    /**
     * Realtime start of the current busy interval. It stays ZERO until the first interval opens.
     */
    var tickCount: Duration = Duration.ZERO
    /**
     * Guards initializedAdapters, pendingAdapters and loadedAdapters.
     */
    val backgroundMutex = Mutex()
    val pendingAdapters = mutableSetOf<String>()
    val loadedAdapters = mutableSetOf<String>()
    /**
     * Makes sure the gate is completed by only one initialize() call.
     */
    val initialized = AtomicBoolean(false)
    /**
     * initializeAdapters suspends on this job until initialize() completes it.
     */
    val gate = Job()

    companion object {
        // Classes in this list skip instantiation, timing and status recording in loadAdapter.
        val FIRST_PARTY_ADAPTERS = listOf(
            "com.google.ads.mediation.admob.AdMobAdapter",
            "com.google.ads.mediation.admob.AdMobCustomTabsAdapter"
        )
    }

    /** Total time in milliseconds during which at least one adapter was initializing. */
    fun elapsedSinceStart(): Long {
        // Adds the open interval when an adapter is still busy. Example: elapsedMillis 300,
        // adapterCount 2, tickCount 1000 and now 1250 give 550. The fields are read without
        // locking, and most callers in this class already hold mutex.
        var total = elapsedMillis
        if (adapterCount != 0) {
            val current = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
            total += current - tickCount
        }
        return total.inWholeMilliseconds
    }

    suspend fun recordSdkStatus(status: AdapterStatus) {
        mutex.lock()
        try {
            pendingInit = status
            startMillis = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS) - lastTickMillis
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Opens a busy interval when the counter goes from 0 to 1. Each call must be balanced by
     * resumeAdapterTimer.
     */
    suspend fun stopAdapterTimer() {
        mutex.lock()
        try {
            if (adapterCount == 0) {
                // The very first interval is backdated to lastTickMillis, so the time before the
                // first adapter started also counts. Later intervals start at the current time.
                tickCount = if (tickCount == Duration.ZERO) {
                    lastTickMillis
                } else {
                    SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
                }
            }

            adapterCount++
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Closes the interval when the last busy adapter finishes. Example: tickCount 1000, now 1400
     * and elapsedMillis 300 give 700.
     */
    suspend fun resumeAdapterTimer() {
        mutex.lock()
        try {
            if (adapterCount == 1) {
                val current = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
                val delta = current - tickCount
                elapsedMillis += delta
            }
            adapterCount--
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Adds the configured class names to the caller's set, which initializeAllAdapters later uses
     * for its timeout sweep and its metadata.
     */
    suspend fun initializeAdapters(adapterClasses: MutableSet<String>) {
        // Suspends until initialize() has run at least once.
        gate.join()
        val names = settingsManager.adapterClassNames()
        adapterClasses.addAll(names)
        val configs = settingsManager.adapterConfigs().configMap()
        // Keeps only configs whose key is among the configured class names, in the order of the
        // config map.
        val selected = LinkedHashMap<String, AdapterConfig>()
        for (entry in configs.entries) {
            if (names.contains(entry.key)) {
                selected[entry.key] = entry.value
            }
        }
        var timeout = adContextConfig.adapterInitTimeout()
        if (timeout <= Duration.ZERO) {
            timeout = adContextConfig.adapterInitTimeout()
        }
        val jobs = ArrayList<Job>(selected.size)
        for (entry in selected.entries) {
            val job: Job
            // The lookup and the launch happen under the same lock, so two concurrent callers
            // cannot both launch the same adapter.
            mutex.lock()
            try {
                // Each adapter is initialized at most once.
                var existing = adapterSignals[entry.key]
                if (existing == null) {
                    existing = adContext.launch(EmptyCoroutineContext) {
                        initializeAdapterWithTimeout(entry.key, entry.value, timeout)
                    }
                    adapterSignals[entry.key] = existing
                }
                job = existing
            } finally {
                mutex.unlock()
            }
            jobs.add(job)
        }
        // Waits for every selected job, including jobs started by earlier calls. The launched
        // jobs' results are not collected here.
        jobs.joinAll()
    }

    /**
     * Merges the configured names, opens the gate once, and then restarts initialization for
     * pending entries.
     */
    suspend fun initialize() {
        val adapterClasses = settingsManager.adapterClassNames()
        backgroundMutex.lock()
        try {
            // Creates the set on first use and adds names on later calls, so the set only grows.
            val names = initializedAdapters ?: LinkedHashSet()
            names.addAll(adapterClasses)
            initializedAdapters = names
        } finally {
            backgroundMutex.unlock()
        }
        if (!initialized.getAndSet(true)) {
            gate.complete()
        }
        backgroundMutex.lock()
        try {
            // Launches one full initializeAllAdapters(null) run per entry in pendingAdapters; the
            // entry itself is not passed on.
            for (pending in pendingAdapters) {
                adContext.launch(EmptyCoroutineContext) {
                    initializeAllAdapters(null)
                }
            }
        } finally {
            backgroundMutex.unlock()
        }
    }

    /**
     * Opens a busy interval before instantiation. Both exits that reach it, the failure branch
     * below and initializeAdapter, call resumeAdapterTimer.
     */
    suspend fun loadAdapter(adapterClass: String, config: AdapterConfig): AdapterResult {
        if (adapterClass in FIRST_PARTY_ADAPTERS) {
            return AdapterSuccess(Unit)
        }
        stopAdapterTimer()
        val adapter = adUnitIdProvider.instantiate(adapterClass)
        if (adapter != null) {
            return initializeAdapter(adapter, adapterClass, config)
        }
        // A class that cannot be instantiated is recorded as FAILED with no version info and the
        // current busy time.
        mutex.lock()
        try {
            val state = AdapterStatusFactory.create(
                InitializationState.FAILED,
                "The adapter was unable to be instantiated via reflection."
            )

            adUnitConfigProvider.record(adapterStates, adapterClass, null, state, elapsedSinceStart())
        } finally {
            mutex.unlock()
        }
        resumeAdapterTimer()
        // Returns error code 1 with the same message that was recorded.
        return AdapterError(1, "The adapter was unable to be instantiated via reflection.")
    }

    /**
     * Returns true for every listener and class, taking backgroundMutex only briefly.
     */
    suspend fun shouldNotify(listener: StatusListener, adapterClass: String): Boolean {
        backgroundMutex.lock()
        try {
            return true
        } finally {
            backgroundMutex.unlock()
        }
    }

    /**
     * Returns Unit when a listener was given and its notification was scheduled, or null when no
     * listener was given.
     */
    suspend fun initializeAllAdapters(listener: InitializationListener?): Unit? {
        val options = TraceOptions(TraceFilter(), TraceSink(), TraceLimits(), TraceClock())
        // Starts a root span when no span is active, or a child span otherwise.
        val span = if (SdkTrace.activeState().parent == null) {
            SpanFactory.start(eventLoggerFactory, TraceName.CUI_NAME_SDKINIT_OVERALL_ADAPTER_INIT, emptyMap(), options)
        } else {
            SdkTrace.startChild(TraceName.CUI_NAME_SDKINIT_OVERALL_ADAPTER_INIT, emptyMap(), true)
        }
        return span.use {
            try {
                var firstInitialization = false
                mutex.lock()
                try {
                    // Only the first call, seen by lastTickMillis still being ZERO, sets the start
                    // reference. This reference anchors stopAdapterTimer's first interval and
                    // recordSdkStatus's offset.
                    if (lastTickMillis == Duration.ZERO) {
                        firstInitialization = true
                        lastTickMillis = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
                    }
                } finally {
                    mutex.unlock()
                }
                // notifyInitialization runs on every call. On repeat calls it runs before the root
                // metadata is reset, and on the first call it runs after.
                if (!firstInitialization) {
                    adNativeSettings.notifyInitialization()
                }
                val metadata = AdapterInitMetadata.newBuilder().build() as AdapterInitMetadata
                // Resets the root trace metadata to an empty adapter-init record before this run
                // fills it in.
                SdkTrace.root().metadata().adapterInitMetadata = metadata
                val initializedClasses = LinkedHashSet<String>()
                if (firstInitialization) {
                    adNativeSettings.notifyInitialization()
                }
                var timeout = adContextConfig.adapterInitTimeout()
                if (timeout <= Duration.ZERO) {
                    timeout = adContextConfig.adapterInitTimeout()
                }
                // Bounds the whole adapter pass, including the wait on the gate, by the configured
                // timeout.
                Timeouts.runner.run(timeout) {
                    initializeAdapters(initializedClasses)
                }
                mutex.lock()
                try {
                    // Adapters still pending after the timeout are marked as timed out.
                    for (adapterClass in initializedClasses) {
                        val entry = adapterStates[adapterClass] ?: continue
                        // Adapters that never reached a final state are recorded as TIMED_OUT,
                        // with the overall timeout as their latency and the stored version info
                        // kept.
                        if (listOf(InitializationState.NOT_STARTED, InitializationState.INITIALIZING)
                                .contains(entry.status.state)
                        ) {
                            val status = AdapterStatusFactory.create(
                                InitializationState.TIMED_OUT,
                                "Timeout.",
                                timeout.inWholeMilliseconds.toInt()
                            )
                            adUnitConfigProvider.record(
                                adapterStates,
                                adapterClass,
                                entry.versionInfo,
                                status,
                                elapsedSinceStart()
                            )
                        }
                    }
                } finally {
                    mutex.unlock()
                }
                val sdkMetadata = SdkTrace.root().metadata()
                val builder = metadata.toBuilder() as MetadataBuilder
                Collections.unmodifiableList(AdapterInitMetadata.initializedAdapters(builder.message as AdapterInitMetadata))
                // Copies the run's adapter names into the root trace metadata.
                builder.addInitializedAdapters(initializedClasses)
                sdkMetadata.adapterInitMetadata = builder.build() as AdapterInitMetadata
                if (listener != null) {
                    // Notifies on the background dispatcher in a fresh scope. Because the job and
                    // handler keys are removed, cancelling the caller does not cancel the
                    // callback, and the callback's failures do not reach the caller's handler.
                    CoroutineScope(
                        SdkDispatchers.background.plus(coroutineContext)
                            .minusKey(TraceContext.KEY)
                            .minusKey(ContextKeys.JOB)
                            .minusKey(ContextKeys.HANDLER)
                    ).launch {
                        listener.onInitializationComplete(initializationStatus(initializedClasses))
                    }
                    Unit
                } else {
                    null
                }
            } catch (e: Throwable) {
                // Every throwable leaves as one of five types: FatalSdkException unchanged,
                // TracedTimeoutException, TracedCancellationException, an existing
                // TracedException, or TracedFailureException. Only errors that are neither
                // timeouts nor cancellations are reported on the span.
                span.recordException(e)
                if (e is FatalSdkException) {
                    throw e
                }
                if (e !is OperationTimeoutException && e !is CancellationException) {
                    span.reportError(e)
                }
                if (e is OperationTimeoutException) {
                    throw TracedTimeoutException(e)
                }
                if (e is CancellationException) {
                    throw TracedCancellationException(e)
                }
                if (e is TracedException) {
                    throw e
                }
                throw TracedFailureException(e)
            }
        }
    }

    /**
     * Returns a copy, so callers can iterate without holding mutex and do not see later updates.
     */
    suspend fun adapterStatesSnapshot(): Map<String, AdapterEntry> {
        mutex.lock()
        try {
            return adapterStates.toMap()
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Runs one adapter under its own span and its own timeout, and maps exceptions the same way as
     * initializeAllAdapters.
     */
    @Throws(TracedFailureException::class)
    suspend fun initializeAdapterWithTimeout(
        adapterClass: String,
        config: AdapterConfig,
        timeout: Duration
    ): AdapterResult {
        val options = TraceOptions(TraceFilter(), TraceSink(), TraceLimits(), TraceClock())
        val span = if (SdkTrace.activeState().parent != null) {
            SdkTrace.startChild(TraceName.CUI_NAME_SDKINIT_ADAPTERINIT, emptyMap(), true)
        } else {
            SpanFactory.start(eventLoggerFactory, TraceName.CUI_NAME_SDKINIT_ADAPTERINIT, emptyMap(), options)
        }
        return span.use {
            try {
                // Tags the root trace state with the adapter currently being initialized.
                SdkTrace.root().state.adapterInfo.adapterClass = adapterClass
                // The explicit SupervisorJob replaces adContext's job as the parent, so a failure
                // here does not cancel the other adapter jobs in that scope.
                val deferred = adContext.async(SupervisorJob()) {
                    loadAdapter(adapterClass, config)
                }
                val result = Timeouts.runner.run(timeout) { deferred.await() } as AdapterResult
                if (result is AdapterFailure) {
                    FailureLogger.log(result, false)
                }
                // A timeout result is recorded as TIMED_OUT with the configured adapter timeout,
                // not the timeout argument, as its latency, and the stored version info is kept.
                if (result is AdapterTimeout) {
                    mutex.lock()
                    try {
                        val versionInfo = adapterStates[adapterClass]?.versionInfo
                        val status = AdapterStatusFactory.create(
                            InitializationState.TIMED_OUT,
                            "Timeout.",
                            adContextConfig.adapterInitTimeout().inWholeMilliseconds.toInt()
                        )
                        adUnitConfigProvider.record(adapterStates, adapterClass, versionInfo, status, elapsedSinceStart())
                    } finally {
                        mutex.unlock()
                    }
                }
                if (result is AdapterFailure) {
                    FailureLogger.log(result, false)
                }
                result
            } catch (e: Throwable) {
                span.recordException(e)
                if (e is FatalSdkException) {
                    throw e
                }
                if (e !is OperationTimeoutException && e !is CancellationException) {
                    span.reportError(e)
                }
                if (e is OperationTimeoutException) {
                    throw TracedTimeoutException(e)
                }
                if (e is CancellationException) {
                    throw TracedCancellationException(e)
                }
                if (e is TracedException) {
                    throw e
                }
                throw TracedFailureException(e)
            }
        }
    }

    /**
     * Builds the status reported to listeners, with the largest known latency across the chosen
     * adapters.
     */
    suspend fun initializationStatus(adapterClasses: Set<String>): InitializationStatus {
        mutex.lock()
        try {
            var latest = startMillis
            val states = adapterStates
            // Uses all recorded adapters when the set is empty. The MobileAds key is always
            // excluded from the latency scan.
            val candidates = (if (adapterClasses.isEmpty()) states.keys else adapterClasses) -
                setOf("com.google.android.libraries.ads.mobile.sdk.MobileAds")
            for (adapterClass in candidates) {
                val latency = states[adapterClass]?.latency ?: Duration.ZERO
                if (latest < latency) {
                    latest = latency
                }
                // A timed-out adapter has no real finish time, so the current busy time is used as
                // its latency bound. Example: startMillis 50, adapter A latency 120 and timed-out
                // adapter B with busy time 400 give 400.
                if (states[adapterClass]?.status?.state == InitializationState.TIMED_OUT) {
                    val elapsed = elapsedSinceStart().toDuration(DurationUnit.MILLISECONDS)
                    if (latest < elapsed) {
                        latest = elapsed
                    }
                }
            }
            // Includes every recorded adapter, not just the candidates, and keeps the order of
            // adapterStates.
            val statuses = LinkedHashMap(states.entries.associateBy({ it.key }, { it.value.status }))
            statuses.put("com.google.android.libraries.ads.mobile.sdk.MobileAds", pendingInit)
            val status = InitializationStatus(statuses, latest.inWholeMilliseconds)
            return status
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Records INITIALIZING first, so the timeout sweep and status snapshots can see that work is
     * in progress.
     */
    suspend fun initializeAdapter(adapter: MediationAdapter, adapterClass: String, config: AdapterConfig): AdapterResult {
        if (adapter is WrappedAdapter) {
            adapter.adapter.getVersionInfo()
            adapter.adapter.getSDKVersionInfo()
            throw NullPointerException()
        }
        mutex.lock()
        try {
            val status = AdapterStatusFactory.create(
                InitializationState.INITIALIZING,
                "The adapter is still initializing."
            )
            // The busy time passed here is 0 rather than elapsedSinceStart().
            adUnitConfigProvider.record(adapterStates, adapterClass, null, status, 0L)
        } finally {
            mutex.unlock()
        }
        // Prefers the current activity context and falls back to the context passed to the
        // constructor.
        val activityContext = adLoadSession.currentContext() ?: context
        val start = SystemClock.elapsedRealtime()
        // Runs the adapter's own initialization on dbComponent. Latency is measured around this
        // call only.
        val result = withContext(dbComponent) {
            adapter.initialize(activityContext, config)
        }
        val latency = (SystemClock.elapsedRealtime() - start).toDuration(DurationUnit.MILLISECONDS)
        // The result maps to COMPLETE with an empty message, or to FAILED with the described
        // failure.
        val (state, message) = when (result) {
            is AdapterSuccess -> Pair(InitializationState.COMPLETE, "")
            is AdapterFailure -> Pair(InitializationState.FAILED, ResultMessages.describe(result))
        }
        mutex.lock()
        try {
            val status = AdapterStatusFactory.create(state, message, latency.inWholeMilliseconds.toInt())
            adUnitConfigProvider.record(adapterStates, adapterClass, null, status, elapsedSinceStart())
        } finally {
            mutex.unlock()
        }
        // Closes the busy interval that loadAdapter opened, after the final status is recorded.
        resumeAdapterTimer()
        if (state != InitializationState.COMPLETE) {
            return result
        }
        // Only adapters that reached COMPLETE are added to loadedAdapters.
        backgroundMutex.lock()
        try {
            loadedAdapters.add(adapterClass)
        } finally {
            backgroundMutex.unlock()
        }
        return result
    }
}
