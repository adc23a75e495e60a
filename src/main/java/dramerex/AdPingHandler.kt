/*
 * Sends ad ping requests for URIs along one of three routes chosen from runtime flags and the ad
 * format config. The routes are a retry route launched on the handler's scope, a paid-event route,
 * and a plain route that offers the URI with its extracted headers to the ping queue. On the retry
 * route, pingWithRetry fetches the URI tagged with an attempt number and calls scheduleRetry on
 * 502s, retryable errors and IOExceptions. scheduleRetry either launches another attempt or, once
 * attempts run out, stores the ping offline. On a successful SCAR fetch, handlePaidEventResponse
 * checks the host, reads the event value header and passes it to emitPaidEvent, which parses it
 * and fires the settings callback at most once.
 */
package dramerex

import android.net.Uri
import android.os.SystemClock
import app.core.AbortedException
import dramerex.Digester
import dramerex.FatalException
import app.core.NetworkClient
import dramerex.Payload
import app.core.PropagatedException
import app.core.SessionHolder
import app.core.StoreTask
import app.core.SysFs
import app.core.TraceAttributes
import app.core.TraceParents
import java.io.IOException
import java.net.URL
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Coroutine work is launched on scope, except offline storage, which runs on eventSender's own
 * scope; flags are read again on every call, so flag changes apply to the next ping.
 */
class AdPingHandler(
    val flags: AdContext,
    val eventSender: OfflinePingBuffer,
    val clock: SessionHolder,
    val scope: CoroutineScope,
    val httpClient: NetworkClient,
    val eventQueue: PingQueue,
    val paramExtractor: ChromeVariationsManager,
    val tracker: EventLoggerFactory,
    val logger: AdEventListener
) {
    companion object {
        /**
         * Pings the URIs in list order with the same configs; an empty list does nothing. With the
         * default null settings, the SCAR paid-event route is skipped.
         */
        @JvmStatic
        fun dispatchToUris(
            handler: AdPingHandler,
            uris: List<Uri>,
            adConfig: AdFormatConfig,
            commonConfig: CommonConfiguration,
            settings: AdSettings? = null,
            forScar: Boolean? = false
        ) {
            uris.forEach { handler.pingUri(it, adConfig, commonConfig, settings, forScar) }
        }
    }

    /**
     * A null or empty value is logged and ignored without touching settings. The once-only flag is
     * set only after parsing succeeds, so a failed parse leaves a later valid value free to emit.
     * Failures are logged and reported but never rethrown.
     */
    suspend fun emitPaidEvent(settings: AdSettings, value: String?) {
        if (value.isNullOrEmpty()) {
            AdLogger.log(MessageError(1, "AdEventValueString is null or empty"), false)
            return
        }
        try {
            val jsonObject = Digester.parse(value)
            val eventValue = SysFs.readEventValue(jsonObject.asObject())
            val payload = Payload(eventValue.precision, eventValue.currency, eventValue.amount)
            // The paid event is emitted at most once per settings instance.
            if (!settings.paidEventEmitted.getAndSet(true)) {
                settings.onPaidEvent(payload)
            }
        } catch (e: FatalException) {
            val errorMessage = "Failed to parse ad event value from JSON: $value"
            AdLogger.log(MessageError(1, errorMessage), false)
            logger.reportError(errorMessage, e)
        } catch (e: Exception) {
            val errorMessage = "Failed while emitting ad paid event for $value"
            AdLogger.log(MessageError(1, errorMessage), false)
            logger.reportError(errorMessage, e)
        }
    }

    fun scheduleRetry(
        uri: Uri,
        retryPolicy: NetworkPingStrategy,
        attempt: Int,
        timeMillis: Long,
        label: String?,
        headers: Map<*, *>?,
        settings: AdSettings?,
        adConfig: AdFormatConfig,
        forScar: Boolean?
    ) {
        // With maxAttempts 3, attempt 0, 1 and 2 go on to another try, while attempt 3 stops here.
        if (attempt >= retryPolicy.maxAttempts) {
            // Out of attempts: optionally keep the ping for a later offline flush.
            if (retryPolicy.storeOffline) {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // The stored URL is tagged with attempt + 1, so a ping that stopped at attempt 3
                // is stored with pa=4 when the attempt flag is on.
                val url = appendAttemptParam(uri, attempt + 1)
                val record = OfflineBufferedPingRecord(elapsedRealtime, label, url)
                eventSender.scope.launch(
                    block = StoreTask(
                        eventSender,
                        AdsCoroutine(eventSender, record, null, 11),
                        null
                    )
                )
            }
            return
        }
        // All arguments are handed unchanged to RetryDelayBlock on this handler's scope.
        scope.launch(
            block = RetryDelayBlock(
                attempt,
                timeMillis,
                uri,
                adConfig,
                settings,
                retryPolicy,
                this,
                forScar,
                label,
                headers,
                null
            )
        )
    }

    /**
     * Issues a single ping attempt.
     */
    suspend fun pingWithRetry(
        uri: Uri,
        retryPolicy: NetworkPingStrategy,
        attempt: Int,
        timeMillis: Long,
        label: String?,
        headers: Map<*, *>?,
        settings: AdSettings?,
        adConfig: AdFormatConfig,
        forScar: Boolean?
    ) {
        try {
            // The attempt number is written into the query before the string is turned back into a
            // URL.
            val finalUri = appendAttemptParam(uri, attempt)
            val result = httpClient.fetch(URL(finalUri), headers = headers)
            when (result) {
                is AdSuccessResult -> {
                    // The paid-event route needs settings, forScar true, the flag and the config
                    // switch all at once; otherwise the response is just closed.
                    if (settings != null && forScar == true) {
                        val useScarEvents = flags.getFlag(
                            "gads:ad_events_for_scar:enabled",
                            true,
                            AdExperimentFlags.BOOLEAN
                        ) as Boolean
                        if (useScarEvents && adConfig.scarEventsEnabled) {
                            handlePaidEventResponse(uri, result, settings)
                            // Returns early because handlePaidEventResponse closes the response on
                            // every non-throwing path.
                            return
                        }
                    }
                    (result.response as PingResponse).close()
                }

                is ResultWithCode -> {
                    // Among coded results only 502 is retried; any other code ends the ping.
                    if (result.code == 502) {
                        scheduleRetry(uri, retryPolicy, attempt, timeMillis, label, headers, settings, adConfig, forScar)
                    }
                }

                is RedirectLimitError -> {}
                else -> {
                    // Any other result is retried unless it is marked non-retryable.
                    if (result !is NonRetryableError) {
                        scheduleRetry(uri, retryPolicy, attempt, timeMillis, label, headers, settings, adConfig, forScar)
                    } else {
                        SdkLog.debug("Suppressed retry for non-retryable error on URL: $uri", null)
                    }
                }
            }
        } catch (e: IOException) {
            SdkLog.debug("IOException while pinging URL: $uri: ${e.message}", null)
            // Network IOExceptions are retried; any other Exception is only logged and ends this
            // attempt.
            scheduleRetry(uri, retryPolicy, attempt, timeMillis, label, headers, settings, adConfig, forScar)
        } catch (e: Exception) {
            SdkLog.debug("Error while pinging URL: $uri: ${e.message}", null)
        }
    }

    /**
     * Records the work on a span. It becomes a child of the active span when one exists, and
     * otherwise starts from the tracker with the current parent. span.use closes the span when the
     * block ends.
     */
    @Throws(UnexpectedOperationException::class)
    suspend fun handlePaidEventResponse(uri: Uri, result: AdSuccessResult, settings: AdSettings) {
        val traceName = CuiName.CUI_NAME_PING_AND_EMIT_PAID_EVENT
        val attributes = TraceAttributes.EMPTY
        val parent = TraceParents.current()
        val span = if (Tracing.getInstance().activeSpan != null) {
            Tracing.startSpan(traceName, attributes, true)
        } else {
            tracker.startSpan(traceName, attributes, parent)
        }
        span.use {
            try {
                // A rejected host gets no paid event, but the response is still closed.
                if (!isTrustedDomain(uri)) {
                    AdLogger.log(
                        MessageError(
                            1,
                            "Untrusted domain for ad event value: $uri"
                        ),
                        false
                    )
                    (result.response as PingResponse).close()
                    return
                }

                // The first header wins and the second is a fallback; if both are missing, null
                // reaches emitPaidEvent, which logs it and returns.
                var s = (result.response as PingResponse).headers["X-Afma-Ad-Event-Value"] as String?
                if (s == null) {
                    s = (result.response as PingResponse).headers["X-Ad-Event-Value"] as String?
                }
                emitPaidEvent(settings, s)
                (result.response as PingResponse).close()
            } catch (e: Throwable) {
                // Record the failure on the span, then rethrow it in the SDK's exception types.
                span.onError(e)
                // Errors are mapped in order. PropagatedException passes through unreported.
                // Aborts and cancellations are not reported as failures but are wrapped.
                // OperationException is rethrown as is, and anything else is wrapped as
                // unexpected.
                if (e is PropagatedException) {
                    throw e
                }
                if (e !is AbortedException && e !is CancellationException) {
                    span.reportFailure(e)
                }
                if (e is AbortedException) {
                    throw AbortedOperationException(e)
                }
                if (e is CancellationException) {
                    throw CancelledOperationException(e)
                }
                if (e is OperationException) {
                    throw e
                }
                throw UnexpectedOperationException(e)
            }
        }
    }

    fun appendAttemptParam(uri: Uri, attempt: Int): String {
        val flag = flags.getFlag(
            "gads:include_ping_attempts:enabled",
            true,
            AdExperimentFlags.BOOLEAN
        ) as Boolean
        return if (!flag) {
            uri.toString()
        } else {
            val encodedQuery = uri.encodedQuery
            val newUri = uri.buildUpon().clearQuery().appendQueryParameter("pa", attempt.toString()).build()
            if (encodedQuery == null) newUri.toString() else "$newUri&$encodedQuery"
        }
    }

    fun pingUri(
        uri: Uri,
        adConfig: AdFormatConfig,
        commonConfig: CommonConfiguration,
        settings: AdSettings?,
        forScar: Boolean?
    ) {
        val useRetry = flags.getFlag(
            "gads:use_retry_strategy:enabled",
            true,
            AdExperimentFlags.BOOLEAN
        ) as Boolean

        // A retry strategy in the config, when the flag allows, takes priority over the SCAR
        // route.
        if (useRetry && adConfig.retryStrategy != null) {
            scope.launch(
                block = DelayedPing(
                    this,
                    uri,
                    adConfig,
                    commonConfig,
                    settings,
                    forScar,
                    null,
                    2
                )
            )
        } else if (settings != null && forScar == true) {
            val useScarEvents = flags.getFlag(
                "gads:ad_events_for_scar:enabled",
                true,
                AdExperimentFlags.BOOLEAN
            ) as Boolean
            if (useScarEvents && adConfig.scarEventsEnabled) {
                // The paid-event route for SCAR without retries runs as a coroutine on this
                // handler's scope.
                scope.launch(
                    block = AdsCoroutine(this, uri, settings, null, 7)
                )
            } else {
                // Falls back to the plain queue when the SCAR route is switched off.
                val extractParams = paramExtractor.getHeaders(uri)
                eventQueue.requests.offer(Pair(uri, extractParams))
            }
        } else {
            val extractParams = paramExtractor.getHeaders(uri)
            eventQueue.requests.offer(Pair(uri, extractParams))
        }
    }

    fun enqueueUris(list: List<Uri>) {
        // Headers for all URIs are computed before any offer, so if getHeaders throws for one URI,
        // nothing from the list is queued. Offer results are ignored.
        val requests = list.map { uri -> Pair(uri, paramExtractor.getHeaders(uri)) }
        for ((uri, extractParams) in requests) {
            eventQueue.requests.offer(Pair(uri, extractParams))
        }
    }

    fun isTrustedDomain(uri: Uri): Boolean {
        val validateDomain = flags.getFlag(
            "gads:ad_event_value:validate_domain:enabled",
            false,
            AdExperimentFlags.BOOLEAN
        ) as Boolean
        // Validation is off by default, and then every URI passes, including one with no host;
        // with validation on, a missing host fails.
        if (!validateDomain) return true
        val host = uri.host ?: return false
        val defaultDomains = listOf("doubleclick.net", "google.com", "googleadservices.com")
        @Suppress("UNCHECKED_CAST")
        val trustedDomains = flags.getFlag(
            "gads:ad_event_value:trusted_domains",
            defaultDomains,
            AdExperimentFlags.STRING_LIST
        ) as List<String>
        return trustedDomains.any { domain ->
            val cleanDomain = domain.removePrefix(".")
            // A leading dot is stripped, and a host matches the exact domain or a subdomain of it.
            // For example, ".example.com" accepts "ads.example.com" but rejects "badexample.com",
            // because the suffix must follow a dot.
            host == cleanDomain || host.endsWith(".$cleanDomain")
        }
    }
}
