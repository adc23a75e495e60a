/*
 * Runs a one-time asynchronous SDK startup guarded by a suspend lock. The first call to initialize
 * claims the run and reports an in-progress status. Inside a trace span it then runs the injected
 * initializers, loads flags once, sizes three executor pools from a metadata bundle and flags, and
 * starts the components. reportInitStatus sets the terminal state, submits a complete or failed
 * result carrying the elapsed milliseconds, and opens pendingJob, which releases every listener
 * waiting from initialize. loadFlags opens shutdownJob in a finally block, so callers that lose
 * the allTasksStarted race are not left waiting on a flag load that threw.
 */
package dramerex

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import core.AdObserver
import core.AdResults
import core.AdStatus
import app.core.DebugSettings
import core.DeviceClock
import app.core.Gate
import core.InitializationListener
import core.LazyValue
import core.OperationTimeoutException
import core.PropagatedException
import core.SdkInitializer
import core.SdkTimestamps
import core.StartupTaskRunner
import core.SuspendLock
import app.core.TaskHolder
import core.ThreadPools
import core.TraceDefaults
import core.ValueProvider
import java.util.concurrent.CancellationException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * Runs the Mobile Ads SDK initialization: reports the initializing state, starts the SDK
 * components, resizes the worker thread pools, loads the flags once and reports the final status.
 */
class AdsInitializer(
    val context: Context,
    val scope: TaskHolder,
    val config: DebugSettings,
    val components: Set<@JvmSuppressWildcards SdkComponent>,
    val initializersProvider: ValueProvider<Set<@JvmSuppressWildcards SdkInitializer>>,
    val observers: Set<@JvmSuppressWildcards AdObserver>,
    val tracer: SpanTracer,
    val threadPools: ThreadPoolManager,
    val statusReporter: AdapterInitializer,
    val sessionManager: AdEventListener,
    val startupTasks: StartupTaskRunner,
    val flags: AdContext,
    val clock: DeviceClock,
    auxiliaryProvider: ValueProvider<*>,
    module: SdkModule,
    val registry: ClockProvider,
    secondaryProvider: ValueProvider<*>,
    val callbacks: ServiceProvider,
    val bundleProvider: NativeAdSettingsLoader,
    val consentProvider: ValueProvider<@JvmSuppressWildcards ConsentProvider>,
    val privacyGate: SettingsManager2,
    val providerHolder: LazyValue<@JvmSuppressWildcards AdProvider>,
    val loaderProvider: ValueProvider<@JvmSuppressWildcards AdLoader2>
) {

    /**
     * Guards initState and initStartTime; initialize and reportInitStatus both hold it while they
     * read or change them.
     */
    val mutex: SuspendLock = SuspendLock()

    // 1 = not started, 2 = initializing, 3 = finished
    var initState: Int = 1

    // Opened once the final initialization status has been reported.
    val pendingJob: Gate = Gate()

    // Opened once the flag loading has ended.
    val shutdownJob: Gate = Gate()
    /**
     * Only the caller that flips this from false to true runs loadFlags; any other caller waits on
     * shutdownJob instead.
     */
    val allTasksStarted: AtomicBoolean = AtomicBoolean(false)
    /**
     * Measured on the monotonic elapsedRealtime clock, so wall-clock changes do not skew the
     * reported latency; it stays zero until the first start.
     */
    var initStartTime: Duration = Duration.ZERO

    /**
     * Only a call made while the state is 1 does the work; later calls log a warning and just
     * wait. Every call's listener is fired after pendingJob opens, so duplicate callers are
     * notified too.
     */
    suspend fun initialize(listener: InitializationListener) {
        var started = false
        mutex.lock()
        try {
            if (initState == 2 || initState == 3) {
                SdkLog.warn(
                    "MobileAds.initialize was called already, any different settings will be ignored.", null
                )
            } else {
                // Keeps the decision made under the lock so it can be used after the lock is
                // released.
                started = true
                statusReporter.submit(
                    AdResults.create(
                        AdStatus.INITIALIZING, "The Google Mobile Ads SDK is still initializing."
                    )
                )
                initStartTime = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
                SdkTimestamps.initStartMillis = System.currentTimeMillis()
                // Set under the same lock, so a concurrent second call sees 2 and takes the
                // warning path instead of starting a second run.
                initState = 2
            }
        } finally {
            mutex.unlock(null)
        }

        // Launched rather than awaited here, so the notification never blocks this caller and runs
        // only after the final status was submitted.
        scope.launch(EmptyCoroutineContext) {
            pendingJob.await()
            listener.onInitialized()
        }

        if (started) {
            val spanName = CuiName.CUI_NAME_SDKINIT
            val spanConfig = SpanConfig(SpanAttributes(), SpanEvents(), SpanLinks(), SpanSampler())
            // Starts a root span when no trace is active, a child span otherwise.
            if (TraceContext.current().activeSpan == null) {
                tracer.startSpan(spanName, TraceDefaults, spanConfig).use { span ->
                    try {
                        runInitializers()
                    } catch (e: Throwable) {
                        // If the failure happened before reportInitStatus ran, a failed status is
                        // reported first so that pendingJob opens and waiting listeners are
                        // released before the error propagates.
                        if (initState != 3) reportInitStatus(false)
                        rethrowTraced(span, e)
                    }
                }
            } else {
                TraceContext.startSpan(spanName, TraceDefaults, true).use { span ->
                    try {
                        runInitializers()
                    } catch (e: Throwable) {
                        if (initState != 3) reportInitStatus(false)
                        rethrowTraced(span, e)
                    }
                }
            }
        } else {
            // Duplicate callers suspend here until the first run has reported its final status.
            pendingJob.await()
        }
    }

    suspend fun runInitializers() {
        for (initializer in initializersProvider.get()) {
            initializer.initialize()
        }
        // Only the first caller loads the flags; later callers wait for it.
        if (!allTasksStarted.compareAndSet(false, true)) {
            shutdownJob.await()
        } else {
            loadFlags()
        }

        val pools = threadPools
        val webViewPool = pools.webViewPool
        val metadataSource = pools.metadataSource
        val backgroundMetadata = metadataSource.read()
        // A missing metadata bundle counts as 0 threads, which selects the flag default below.
        val backgroundThreads = if (backgroundMetadata != null) {
            (backgroundMetadata.metaData as Bundle).getInt("background_worker_threads", 0)
        } else {
            0
        }
        val loaderMetadata = metadataSource.read()
        val loaderThreads = if (loaderMetadata != null) {
            (loaderMetadata.metaData as Bundle).getInt("loader_worker_threads", 0)
        } else {
            0
        }
        // The metadata value is used only when the custom-configuration flag is true and the value
        // is positive; for example, background_worker_threads of 0 falls back to the flag default
        // of 10.
        val backgroundSize =
            if (!(flags.getFlag("gad:enable_custom_thread_pool_configuration", true, FlagParsers.BOOLEAN) as Boolean)
                || backgroundThreads <= 0
            ) {
                (flags.getFlag("gad:min_background_worker_threads", 10, FlagParsers.INT) as Number).toInt()
            } else {
                backgroundThreads
            }
        val loaderSize =
            if (!(flags.getFlag("gad:enable_custom_thread_pool_configuration", true, FlagParsers.BOOLEAN) as Boolean)
                || loaderThreads <= 0
            ) {
                (flags.getFlag("gad:min_loader_worker_threads", 5, FlagParsers.INT) as Number).toInt()
            } else {
                loaderThreads
            }
        // Sizes are clamped between 2 and the core count: a loader size of 5 on 4 cores gives
        // max(2, min(5, 4)) = 4, while on 1 core it gives max(2, 1) = 2.
        ThreadPools.resize(
            pools.loaderPool.executor as ThreadPoolExecutor,
            max(2, min(loaderSize, Runtime.getRuntime().availableProcessors())),
            flags
        )
        ThreadPools.resize(
            pools.backgroundPool.executor as ThreadPoolExecutor,
            max(2, min(backgroundSize, Runtime.getRuntime().availableProcessors())),
            flags
        )
        // The WebView pool ignores the metadata values and is sized only from the background
        // minimum flag, clamped in the same way.
        ThreadPools.resize(
            webViewPool.executor as ThreadPoolExecutor,
            max(
                2,
                min(
                    (flags.getFlag("gad:min_background_worker_threads", 10, FlagParsers.INT) as Number).toInt(),
                    Runtime.getRuntime().availableProcessors()
                )
            ),
            flags
        )
        (webViewPool.threadFactory as PriorityThreadFactory).priorityOffset =
            (flags.getFlag("gads:webview_initialization_thread_priority_offset", 0, FlagParsers.INT) as Number).toInt()

        // Blocking components are awaited first; the rest only when none of them failed.
        val (blockingComponents, otherComponents) = components.partition { it.isBlocking }
        // All components are started concurrently before anything is awaited. Being blocking only
        // decides which results are checked first, so non-blocking components keep running even
        // when a blocking one fails and their results are never awaited.
        val blockingResults = blockingComponents.map { component -> scope.async { component.initialize() } }
        val otherResults = otherComponents.map { component -> scope.async { component.initialize() } }
        var success = true
        // A single FailureOutcome among the blocking results makes the whole run report failure.
        if (blockingResults.awaitAll().any { it is FailureOutcome }) {
            success = false
        } else if (otherResults.awaitAll().any { it is FailureOutcome }) {
            success = false
        }

        // Observers are started without waiting, before the status is reported.
        for (observer in observers) {
            scope.launch(EmptyCoroutineContext) { observer.start() }
        }
        reportInitStatus(success)
    }

    /**
     * Sets the terminal state and reports the outcome. It can run twice when an error is thrown
     * after the first report, since initialize checks the state only before an exception reaches
     * it.
     */
    suspend fun reportInitStatus(success: Boolean) {
        mutex.lock()
        try {
            initState = 3
            // For example, a start at 1000 ms and a current reading of 1350 ms give a latency of
            // 350 ms.
            val elapsed = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS) - initStartTime
            val latencyMillis = elapsed.inWholeMilliseconds.toInt()
            val status = if (success) {
                AdResults.create(
                    AdStatus.COMPLETE, "The Google Mobile Ads SDK has successfully initialized.", latencyMillis
                )
            } else {
                AdResults.create(
                    AdStatus.FAILED,
                    "The Google Mobile Ads SDK has failed to initialize. Ad loading may be impacted.",
                    latencyMillis
                )
            }
            statusReporter.submit(status)
            // Opened after the submit and still under the lock, so released listeners always find
            // the final status already submitted.
            pendingJob.open()
        } finally {
            mutex.unlock(null)
        }

        scope.launch(EmptyCoroutineContext) { shutdownJob.await() }
        // The wall-clock end time is written after the lock is released, so it is not ordered with
        // respect to listener callbacks.
        SdkTimestamps.initEndMillis = System.currentTimeMillis()
    }

    suspend fun loadFlags() {
        try {
            // Steps run in a fixed order: load the flags with the debug settings, refresh consent,
            // then dispatch the callbacks and the startup tasks, attach the session manager, and
            // fetch the loader.
            TraceContext.startSpan(CuiName.CUI_NAME_SDKINIT_LOAD_FLAGS, TraceDefaults, true).use { span ->
                try {
                    flags.load(config, scope)
                    refreshConsent()
                    if (flags.isStopApiEnabled()) {
                        privacyGate.refresh()
                    }
                    // The flags-loaded callback runs in its own coroutine so it cannot delay the
                    // remaining steps.
                    scope.launch(EmptyCoroutineContext) { callbacks.onFlagsLoaded() }
                    startupTasks.run()
                    sessionManager.attach(scope)

                    val result = loaderProvider.get().fetch()
                    // A failed loader fetch is only reported, not thrown, so initialization
                    // continues.
                    if (result is FailureOutcome) {
                        ErrorReporter.report(result, false)
                    }
                } catch (e: Throwable) {
                    rethrowTraced(span, e)
                }
            }
        } finally {
            // Opened on success and on failure alike, so callers waiting at shutdownJob always
            // resume.
            shutdownJob.open()
        }
    }

    /**
     * When the privacy gate is enabled, get is called on both providers and the results are
     * discarded. The gate is then refreshed only if the stop API flag is on.
     */
    suspend fun refreshConsent() {
        if (privacyGate.isEnabled()) {
            providerHolder.get()
            consentProvider.get()
        }

        if (flags.isStopApiEnabled()) {
            privacyGate.refresh()
        }
    }

    // Records the error on the span and rethrows it as an SDK exception.
    private fun rethrowTraced(span: TraceSpan, error: Throwable): Nothing {
        // A PropagatedException is rethrown unchanged without being marked failed. Timeouts and
        // cancellations are not marked failed but are wrapped in SDK-specific exceptions. An
        // SdkException is marked failed and rethrown as is, and anything else is marked failed and
        // wrapped in SdkInternalException.
        span.recordException(error)
        if (error is PropagatedException) {
            throw error
        }
        if (error !is OperationTimeoutException && error !is CancellationException) {
            span.markFailed(error)
        }
        if (error is OperationTimeoutException) {
            throw SdkTimeoutException(error)
        }
        if (error is CancellationException) {
            throw SdkCancellationException(error)
        }
        if (error is SdkException) {
            throw error
        }
        throw SdkInternalException(error)
    }
}
