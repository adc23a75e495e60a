/*
 * Collects real-time-bidding signals from mediation adapters under two time limits: an overall
 * budget for the whole collection and a shorter per-adapter timeout. collectSignals runs a block
 * under the overall budget, then returns the shared results list while holding the lock.
 * collectAdapterSignals handles one adapter entry: it opens a trace, checks eligibility, builds
 * the parameter bundles and calls fetchAdapterSignals. fetchAdapterSignals bounds that single
 * fetch, turns a timeout or error into a result, and appends it to the list that mutex guards.
 */
package dramerex

import android.content.Context
import android.os.Bundle
import app.core.AdRequestParams
import app.core.AdSizeHolder
import app.core.CoroutineLock
import app.core.CoroutineTimeoutException
import app.core.DeviceUtils
import app.core.RethrownException
import app.core.SessionHolder
import app.core.SignalCache
import app.core.TaskHolder
import app.core.TimeSpan
import app.core.TimeSpanFactory
import app.core.TimeSpanUnit
import app.core.Timeouts
import app.core.TraceOptions
import java.util.concurrent.CancellationException

public class RtbSignalCollector(
    adContext: AdContext,
    context: Context,
    val scope: SessionHolder,
    val requestInfo: SettingsManager2,
    activityHolder: ActivityHolder,
    val signalCache: SignalCache,
    val adapters: TaskHolder,
    val tracker: AdRequestFactory,
    val signalProvider: AdSession,
    val request: AdRequestParams,
    val config: LoaderHolder,
) {
    /**
     * Per-adapter fetch limit, read from a setting that defaults to 900 milliseconds.
     */
    val timeoutMs: Long
    val rtbTimeoutMs: Long
    val mutex: CoroutineLock
    /**
     * Holds one entry for each fetchAdapterSignals call that reaches its append step, whether the
     * fetch succeeded, timed out or failed; access it only while holding mutex.
     */
    val results: ArrayList<Any>

    init {
        val timeoutDuration = TimeSpanFactory.create(900, TimeSpanUnit.MILLISECONDS)
        this.timeoutMs = (adContext.getSetting("(gads:rtb_v1_1:signal_timeout_ms", TimeSpan(timeoutDuration), FlagParsers.DURATION) as TimeSpan).rawValue
        // Overall RTB budget: the SUPER_SLOW latency tier scaled by the configured multiplier.
        this.rtbTimeoutMs =
            TimeSpan.times(
                LatencyTier.SUPER_SLOW.timeout,
                (adContext.getSetting("gads:rtb_timeout_multiplier", 0.95, FlagParsers.DOUBLE) as Number).toDouble(),
            )
        this.mutex = CoroutineLock()
        this.results = ArrayList<Any>()
    }

    public suspend fun collectSignals(
        adSize: AdSizeHolder,
        adFormat: AdFormat2,
        requestParams: AdRequestParams,
    ): Any {
        // Waits for the whole block within rtbTimeoutMs before the list is read, so the results
        // reflect every adapter that finished in time.
        AdapterTimeouts.runner.runWithin(this.rtbTimeoutMs, CollectAllSignalsBlock(this, requestParams, adFormat, adSize, null))
        this.mutex.lock()
        try {
            // Hands back the list object itself, which holds whatever was appended before the lock
            // was taken.
            return this.results
        } finally {
            this.mutex.unlock(null)
        }
    }

    public suspend fun fetchAdapterSignals(
        requestParams: Bundle,
        adapterParams: Bundle,
        adSize: AdSizeHolder,
        adapterClassName: String,
        adFormat: String,
    ) {
        val result =
            try {
                // The returned value is cast straight to AdapterSignalResult, so the block must
                // produce that type.
                Timeouts.runWithTimeout(
                    this.timeoutMs,
                    FetchAdapterSignalsBlock(adapterParams, requestParams, adSize, this, adapterClassName, adFormat, null),
                ) as AdapterSignalResult
            } catch (e: CoroutineTimeoutException) {
                // Both failure paths mark the current trace unsuccessful and record the exception,
                // then substitute a result, so no exception escapes this method.
                val currentTrace = TraceManager.getCurrentTrace()
                currentTrace.outcome().success = false
                currentTrace.recordException(e)
                AdapterSignalResult(adapterClassName, "Adapter timed out.", 3, 78)
            } catch (e2: Exception) {
                val currentTrace2 = TraceManager.getCurrentTrace()
                currentTrace2.outcome().success = false
                currentTrace2.recordException(e2)
                AdapterSignalResult(adapterClassName, "Adapter internal error.", 2, 78)
            }

        // Results are shared between concurrently running adapters.
        this.mutex.lock()
        try {
            this.results.add(result)
        } finally {
            this.mutex.unlock(null)
        }
    }

    public suspend fun collectAdapterSignals(
        adapterEntry: Map.Entry<*, *>,
        requestParams: AdRequestParams,
        adapters: Map<*, *>,
        adFormat: AdFormat2,
        adSize: AdSizeHolder,
    ) {
        val cuiName = AdLoadEventType.CUI_NAME_RTB_ADAPTER_SIGNALS

        val traceOptions = TraceOptions.DEFAULT
        val deviceInfo = DeviceUtils.currentInfo()
        // Opens a nested trace when one is already active, otherwise creates a fresh one through
        // tracker; use closes it however the block exits.
        val errorHandler = if (TraceManager.getTraceContext().activeTrace != null) {
            TraceManager.startTrace(cuiName, traceOptions, true)
        } else {
            AdRequestFactory.createTrace(this.tracker, cuiName, traceOptions, deviceInfo)
        }

        errorHandler.use {
            try {
                TraceManager.getCurrentTrace().info.adapter.name = adapterEntry.key as String
                if (AdSession.isAdapterEligible(this.signalProvider, this.request, adapterEntry.key as String)) {
                    val adapterClassName = adapterEntry.key as String
                    // Falls back to an empty Bundle when the request carries no network extras for
                    // this adapter class.
                    val adapterParams = requestParams.networkExtras.get(adapterClassName) as Bundle? ?: Bundle()

                    val adapter = adapters[adapterClassName] as AdapterConfig?
                    val localParams = Bundle()
                    if (adapter != null) {
                        // Copies the adapter's server parameters into a new Bundle as strings; an
                        // unknown adapter or null parameters leaves it empty.
                        adapter.serverParameters()?.let { params ->
                            for ((key, value) in params) {
                                localParams.putString(key, value)
                            }
                        }
                    }

                    // localParams goes in as requestParams and the network extras as
                    // adapterParams.
                    this.fetchAdapterSignals(localParams, adapterParams, adSize, adapterClassName, adFormat.formatName)
                } else {
                    val error = SdkError(2,
                        "The adapter requested for collecting bidding signals (${adapterEntry.key}) is not eligible because it was excluded by AdRequest.skipUninitializedAdapters and has not yet successfully initialized.")

                    // An ineligible adapter is only logged, so it adds nothing to results.
                    AdLogger.log(error, false)
                }
            } catch (th: Throwable) {
                // Record the failure on the trace and map it to the SDK's exception types.
                errorHandler.markFailed(th)
                // A RethrownException passes through unchanged, before any other mapping.
                if (th is RethrownException) {
                    throw th
                }
                // Timeouts and cancellations are not recorded as exceptions on the trace;
                // everything else is, for example an IllegalStateException, which is recorded and
                // then wrapped in AdInternalException.
                if (th !is CoroutineTimeoutException && th !is CancellationException) {
                    errorHandler.recordException(th)
                }
                if (th is CoroutineTimeoutException) {
                    throw AdTimeoutException(th)
                }
                if (th is CancellationException) {
                    throw AdCancelledException(th)
                }
                // An AdSdkException is already an SDK type, so it is rethrown without wrapping.
                if (th is AdSdkException) {
                    throw th
                }
                throw AdInternalException(th)
            }
        }
    }
}
