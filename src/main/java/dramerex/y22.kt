/*
 * Sends an ad request over HTTP and turns the reply into a parsed ad response. sendHttpRequest
 * builds the request from the URL result with user agent, optional cookies and a plain-text body,
 * and takes its client path and timeout from flags. fetchAdResponse times that call inside a span
 * and reads the body to a string. It then packs the request details, signals, body, status,
 * latency and grouped headers into one JSON document, normalizes it through the client config, and
 * parses the result with the raw body stream. Each stage either returns an AdErrorResult or throws
 * a mapped exception.
 */
package dramerex

import android.os.SystemClock
import app.core.AdRequestConfig
import app.core.AdResult
import app.core.BundleAdapter
import app.core.HandledException
import app.core.NetworkClient
import app.core.NoAttributes
import app.core.ReportUploader
import app.core.RequestContentType
import app.core.RequestTimeoutException
import app.core.SessionHolder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Optional
import java.util.concurrent.CancellationException
import kotlin.jvm.optionals.getOrNull
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AdRequestSender(
    val clientConfig: SdkCoreLoader,
    val cookieProvider: AdQueue,
    val httpClient: NetworkClient,
    val requestSender: ReportUploader,
    val httpRequestProvider: AdContext,
    val timeSource: SessionHolder,
    val signalsProvider: BundleAdapter,
    val contentType: RequestContentType,
    val debugOverride: Optional<Boolean>,
    ) {
    suspend fun sendHttpRequest(
        httpAdRequest: BuildAdUrlResult,
    ): Any {
        // Flag type used for the timeout lookup below.
        val u1 = FlagKeys.DURATION

        val requestMetadataBuilder = HttpRequestBuilder()

        // With cookies turned off, the empty string is used. The emptiness check below treats it
        // like a null from the provider, so in both cases no Cookie header is sent.
        val cookies: String? =
            if (httpAdRequest.sendCookies) {
                cookieProvider.getCookies()
            } else {
                ""
            }

        requestMetadataBuilder.setUrl(httpAdRequest.url)
        requestMetadataBuilder.addHeader("User-Agent", requestSender.getUserAgent())

        if (!cookies.isNullOrEmpty()) {
            requestMetadataBuilder.addHeader("Cookie", cookies)
        }

        val postBody = httpAdRequest.postBody
        // A body is attached only when the post body is non-empty, encoded as UTF-8 and labelled
        // text/plain.
        if (!postBody.isNullOrEmpty()) {
            requestMetadataBuilder.setBody(
                "text/plain",
                postBody.toByteArray(Charsets.UTF_8),
            )
        }
        requestMetadataBuilder.contentType = contentType

        val httpRequest = requestMetadataBuilder.build()

        // Both flags carry defaults: the HTTP client path is used unless the flag turns it off,
        // and the timeout is 60 seconds unless overridden.
        val httpClientEnabled = httpRequestProvider
            .getFlag("gads:ad_request_http_client_enabled", true, FlagKeys.BOOLEAN) as Boolean
        val httpTimeout = httpRequestProvider
            .getFlag("gads:http_ad_request:timeout_millis",
                60.toDuration(DurationUnit.SECONDS), u1) as Duration

        val httpResponse =
            if (httpClientEnabled) {
                httpClient.sendWithHttpClient(httpRequest, httpTimeout)
            } else {
                httpClient.send(
                    httpRequest,
                    httpTimeout,
                )
            }
        // Returned untyped; fetchAdResponse casts it to AdResult.
        return httpResponse
    }

    suspend fun fetchAdResponse(
        adRequest: AdRequestConfig,
        httpAdRequest: BuildAdUrlResult,
    ): Any {
        val ca1 = DurationUnit.MILLISECONDS
        val u2 = NoAttributes

        // The start time comes from elapsedRealtime, which is monotonic, so the latency below does
        // not shift if the wall clock changes during the request.
        val u = SystemClock.elapsedRealtime().toDuration(ca1)

        val httpResponse = AdLoadSession.startSpan(
            AdLoadEventType.CUI_NAME_ADREQUEST_REQUEST, u2, true
        ).use { span ->
            try {
                // The span covers the whole network call, and its failures go through the same
                // exception mapping as the other spans in this class.
                val httpResponseResult = sendHttpRequest(httpAdRequest) as AdResult
                if (httpResponseResult is AdErrorResult) {
                    AdLogger.logError(httpResponseResult, false)
                    // Because use is inline, this return leaves fetchAdResponse itself, not just
                    // the block, and the span is still closed on the way out.
                    return httpResponseResult
                }
                (httpResponseResult as AdSuccessResult).value as HttpResponse
            } catch (e: Throwable) {
                span.markFailed(e)
                if (e is HandledException) {
                    throw e
                }
                if (e !is RequestTimeoutException && e !is CancellationException) {
                    span.reportError(e)
                }
                if (e is RequestTimeoutException) {
                    throw TimeoutError(e)
                }
                if (e is CancellationException) {
                    throw CancelledError(e)
                }
                if (e is AdLoadError) {
                    throw e
                }
                throw UnexpectedError(e)
            }
        }

        // Measured after the span closes, so latency includes request building and span overhead;
        // a start of 1000 ms and an end of 1350 ms give 350 ms.
        val latency = SystemClock.elapsedRealtime().toDuration(ca1) - u

        val body = httpResponse.body
        // The response counts as empty only when both the buffered body and the stream are
        // missing; with only a stream, the body string falls back to an empty HTML document.
        if (body == null && httpResponse.bodyStream == null) {
            return MessageError(1, "HTTP response body is null")
        }

        val bodyString =
            try {
                if (body != null) {
                    ResponseBody.readString(body)
                } else {
                    "<html><body></body></html>"
                }
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                val cancellation =
                    CancellationException("Thread interrupted while processing HTTP response body.")
                cancellation.initCause(e)
                throw cancellation
            } catch (e: Exception) {
                return ExceptionError(e, 5)
            }

        // The request side records the URL, post body, base URL and the signals gathered for this
        // ad request as a nested JSON object.
        val requestBundle = JsonObject().apply {
            addProperty("ad_request_url", httpAdRequest.url)
            addProperty("ad_request_post_body", httpAdRequest.postBody)
            addProperty("base_url", httpAdRequest.baseUrl)
            add("signals", signalsProvider.getSignals(adRequest).toJsonObject())
        }
        val responseBundle = JsonObject().apply {
            addProperty("body", bodyString)
            addProperty("response_code", httpResponse.statusCode)
            addProperty("latency", latency.inWholeMilliseconds)
        }

        val headersBundle = JsonObject()
        // Repeated header names are grouped: each value is appended to any array already stored
        // under that name, so a name seen twice ends up as one two-element array.
        for ((key, value) in httpResponse.headers) {
            val existing = AdRequestBuilder.getJsonArray(headersBundle, key)
            val headerValues = existing ?: JsonArray()
            headerValues.add(value)
            // Gson's add replaces an existing property, so writing the same array back works for
            // new and existing names alike.
            headersBundle.add(key, headerValues)
        }
        responseBundle.add("headers", headersBundle)

        // This request and response document is serialized to a string and handed to the client
        // config's evaluate call under the normalize function name.
        val googleAfmaRequestMetadata = JsonObject().apply {
            add("request", requestBundle)
            add("response", responseBundle)
        }

        val normalizeResult = AdLoadSession.startSpan(
            AdLoadEventType.CUI_NAME_ADREQUEST_NORMALIZE_RESPONSE, u2, true
        ).use { span ->
            try {
                val result = clientConfig.evaluate(
                    "google.afma.response.normalize",
                    googleAfmaRequestMetadata.toString()
                ) as AdResult
                if (result is AdErrorResult) {
                    AdLogger.logError(result, false)
                }
                result
            } catch (e: Throwable) {
                span.markFailed(e)
                if (e is HandledException) {
                    throw e
                }
                if (e !is RequestTimeoutException && e !is CancellationException) {
                    span.reportError(e)
                }
                if (e is RequestTimeoutException) {
                    throw TimeoutError(e)
                }
                if (e is CancellationException) {
                    throw CancelledError(e)
                }
                if (e is AdLoadError) {
                    throw e
                }
                throw UnexpectedError(e)
            }
        }
        // A normalize error ends the request here and is returned unchanged.
        if (normalizeResult is AdErrorResult) {
            AdLogger.logError(normalizeResult, false)
            return normalizeResult
        }

        val normalizedJson = (normalizeResult as AdSuccessResult).value as JsonObject
        val bodyStream = httpResponse.bodyStream

        val normalizeResponseResult: Any =
            try {
                // The parser gets the normalized JSON plus the raw body stream, which may be null
                // when the body was buffered; any exception it throws becomes an ExceptionError
                // instead of propagating.
                AdSuccessResult(ResponseParser(3, normalizedJson, bodyStream).invoke())
            } catch (e: Exception) {
                ExceptionError(e)
            }
        if (normalizeResponseResult is AdErrorResult) {
            return normalizeResponseResult
        }

        val parsedResponse = (normalizeResponseResult as AdSuccessResult).value as NormalizedAdResponse

        // The normalized JSON is kept on the parsed response only when the debug override is
        // present and true; an empty Optional or false leaves it unset.
        val e = debugOverride.getOrNull()
        if (e != null && e) {
            parsedResponse.normalizedJson = normalizedJson
        }

        return AdSuccessResult(parsedResponse)
    }
}
