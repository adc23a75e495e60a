/*
 * Runs one of two deferred jobs as a suspend block, chosen by type. The network constructor sets
 * type 0, which hands a Network to a NetworkStateMonitor. The refresh constructor sets type 1,
 * which waits out the timeout and checks the auto-refresh flag. When the flag is on, it pauses the
 * RefreshScheduler, opens a trace span, records the latency since scheduling in the trace's cache
 * stats, and asks the scheduler's loader to reload the task's ad. Failures of that reload are
 * recorded and rethrown as load exceptions.
 */
package dramerex

import android.net.Network
import app.core.ControlFlowException
import app.core.MessageBuilder
import app.core.OpenTrackerFlags
import app.core.TimeoutSignalException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration

class AutoRefreshCoroutine private constructor(
    val target: Any,
    val timeout: Duration,
    val payload: Any,
    val type: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Scheduler becomes the target and task the payload, so the refresh branch can cast them back.
     */
    constructor(timeout: Duration, refreshScheduler: RefreshScheduler, refreshTask: RefreshTask) :
        this(refreshScheduler, timeout, refreshTask, 1)

    /**
     * Type 0 makes invoke cast the target to NetworkStateMonitor and the payload to Network.
     */
    constructor(networkStateMonitor: NetworkStateMonitor, timeout: Duration, network: Network) :
        this(networkStateMonitor, timeout, network, 0)

    override suspend fun invoke(launchScope: CoroutineScope) {
        when (type) {
            0 -> {
                // The network update passes null capabilities and never resets the timer.
                val networkState = payload as Network
                (target as NetworkStateMonitor).updateNetworkState(
                    timeout,
                    networkState,
                    capabilities = null,
                    isTimerReset = false,
                )
            }
            else -> {
                // A zero or negative timeout skips the wait, so the flag check runs at once.
                if (timeout > Duration.ZERO) {
                    delay(timeout)
                }

                val refreshScheduler = target as RefreshScheduler
                // The flag defaults to false, so when no value is set the block does nothing after
                // the delay.
                val isAutoRefreshEnabled = refreshScheduler.config.lookup(
                    experimentId = "gads:pc:enable_auto_refresh",
                    defaultValue = false,
                    flagHolder = AdExperimentFlags.autoRefreshEnabledFlag,
                ) as Boolean
                if (isAutoRefreshEnabled) {
                    RefreshScheduler.pauseRefresh(refreshScheduler)

                    val refreshTask = payload as RefreshTask
                    // Time elapsed since the task was scheduled.
                    val latencyMillis = System.currentTimeMillis() - refreshTask.scheduleTimeMs
                    val eventLoggerFactory = refreshScheduler.requestFactory

                    val cuiType = AdLoadEventType.CUI_NAME_PERSISTENT_CACHE_AUTO_REFRESH
                    val formatFlag = OpenTrackerFlags
                    val dummyPublisherTrace = PublisherRequestTraceMeta()
                    val internalTraceMeta = InternalRequestTraceMeta()
                    val renderTraceMeta = RenderTraceMeta()
                    // This request info holds only empty trace metas and default session settings;
                    // it is used only when no span is active.
                    val dummyRequestInfo = AdRequestInfo(
                        dummyPublisherTrace,
                        internalTraceMeta,
                        renderTraceMeta,
                        AdSessionSettings()
                    )

                    // With no active span, a span is created through the event logger factory;
                    // otherwise TraceManager starts one that counts request latency.
                    if (TraceManager.currentContext().activeSpan == null) {
                        val loadEventHandler = EventLoggerFactory.createSpan(
                            eventLoggerFactory,
                            cuiType,
                            formatFlag,
                            dummyRequestInfo,
                        )
                        // use closes the handler whether runTrace returns or throws.
                        loadEventHandler.use { handler ->
                            runTrace(handler, latencyMillis, refreshScheduler, refreshTask)
                        }
                    } else {
                        val loadEventHandler = TraceManager.startSpan(
                            cuiName = cuiType,
                            flag = formatFlag,
                            countRequestLatency = true,
                        )
                        loadEventHandler.use { handler ->
                            runTrace(handler, latencyMillis, refreshScheduler, refreshTask)
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the refresh latency into the current trace, then issues the reload with the task's
     * request, format, delegate and ad key, mapping any failure to a load exception.
     */
    private fun runTrace(
        handler: AdLoadErrorHandler,
        latencyMillis: Long,
        refreshScheduler: RefreshScheduler,
        refreshTask: RefreshTask,
    ) {
        try {
            val timingHandle = TraceManager.current()
            val fill = timingHandle.trace.metadata.cacheStats
            // Existing cache stats are rebuilt with only the latency replaced; absent stats start
            // from an empty builder. For example, scheduleTimeMs 10,000 and a clock of 13,500
            // store 3,500.
            val updatedTiming = if (fill != null) {
                val builder = fill.toBuilder() as MessageBuilder
                builder.setLatencyMillis(latencyMillis)
                builder.build()
            } else {
                val builder = CacheStats.newBuilder()
                builder.setLatencyMillis(latencyMillis)
                builder.build()
            }
            // The rebuilt stats must be assigned back, since builder output is a new message.
            timingHandle.trace.metadata.cacheStats = updatedTiming as CacheStats

            (refreshScheduler.loaderProvider.get() as LoaderHolder2).load(
                request = refreshTask.request,
                format = refreshTask.format,
                delegate = refreshTask.delegate,
                adKey = refreshTask.adKey,
            )
        } catch (e: Throwable) {
            // Every throwable is recorded on the handler before it is classified.
            handler.recordThrowable(e)
            // Control-flow exceptions pass through untouched and are never reported as errors.
            if (e is ControlFlowException) {
                throw e
            }
            // Timeouts and cancellations are not reported as errors, only rethrown below.
            if (e !is TimeoutSignalException && e !is CancellationException) {
                handler.reportError(e)
            }
            // Timeouts become AdLoadTimeoutException and cancellations AdLoadCancelledException,
            // each wrapping the cause.
            if (e is TimeoutSignalException) {
                throw AdLoadTimeoutException(e)
            }
            if (e is CancellationException) {
                throw AdLoadCancelledException(e)
            }
            // Existing load exceptions keep their type; any other throwable is wrapped in
            // AdLoadInternalException.
            if (e is AdLoadException) {
                throw e
            }
            throw AdLoadInternalException(e)
        }
    }
}
