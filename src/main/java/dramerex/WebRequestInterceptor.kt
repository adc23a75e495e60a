/*
 * Runs one of three jobs for a single WebView request, chosen by label: reporting its URL and
 * headers to owner's requestReporter, passing it to owner's firebaseAnalyticsHandler, or sending
 * it through owner's networkTracer. A null result means no replacement response is produced.
 * Exceptions in the handler and tracing paths are logged with SdkLog and turned into null.
 */
package dramerex

import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import app.core.at1
import app.core.e51
import app.core.p60
import java.net.URL

class WebRequestInterceptor(
    val uri: Uri,
    val request: WebResourceRequest,
    val owner: UrlEventInterceptor,
    val label: Int,
) {
    // Runs the task selected by label.
    suspend fun invoke(): Any? {
        // Label 0 reports, label 1 goes to the analytics handler, and any other value runs network
        // tracing.
        return when (label) {
            0 -> handleRequest()
            1 -> interceptFirebaseAnalyticsRequest()
            else -> interceptNetworkTracing()
        }
    }

    suspend fun handleRequest() {
        val reporter = owner.requestReporter
        if (reporter != null) {
            val url = uri.toString()
            // A request without headers is reported with p60.a in their place.
            val headers = request.getRequestHeaders() ?: p60.a
            reporter.report(url, 2, headers)
        }
    }

    suspend fun interceptFirebaseAnalyticsRequest(): WebResourceResponse? {
        try {
            val handler = owner.firebaseAnalyticsHandler ?: return null
            return handler.interceptRequest(request)
        } catch (e: Exception) {
            SdkLog.error("Failed to intercept request using WebViewFirebaseAnalyticsEventsHandler: $uri", e)
            return null
        }
    }

    suspend fun interceptNetworkTracing(): WebResourceResponse? {
        val tracer = owner.networkTracer
        // Schemes other than http and https, compared case-insensitively, and the disable flag
        // (default FALSE) both stop tracing.
        if (!at1.d0(uri.scheme, "http", true) && !at1.d0(uri.scheme, "https", true) ||
            owner.flags.readFlag("gads:disable_webview_request_network_tracing", java.lang.Boolean.FALSE, FlagParsers.BOOLEAN) as Boolean
        ) {
            return null
        }
        val tracingSwitch = owner.tracingSwitch
        // Without an enabled switch, tracing only runs when verbose network logging is on.
        if (tracingSwitch == null || !tracingSwitch.isEnabled()) {
            // Level 2 is Log.VERBOSE for this tag.
            if (!Log.isLoggable("GoogleMobileAdsNetwork", 2)) {
                return null
            }
        }
        try {
            val path = uri.path
            if (path != null) {
                // A path matching any NetworkTracingPaths pattern is traced by its string URL, but
                // that result is ignored and null comes back.
                if (NetworkTracingPaths.patterns.any { at1.c0(path, it, true) }) {
                    val url = uri.toString()
                    tracer.a(url, request.getRequestHeaders())
                    return null
                }
            }
            // A malformed URL throws here and lands in the catch, which logs it and returns null.
            val url = URL(uri.toString())
            val result = tracer.a(url, request.getRequestHeaders())
            if (result is SuccessResult) {
                val response = result.value as HttpResponse
                val statusCode = response.statusCode
                // Redirect codes return null; any other successful response is wrapped by e51.c.
                if (statusCode in 300..399) {
                    return null
                }
                return e51.c(response)
            }
            return null
        } catch (e: Exception) {
            SdkLog.error("Failed to intercept request for network tracing: $uri", e)
            return null
        }
    }
}
