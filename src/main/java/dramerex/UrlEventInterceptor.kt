/*
 * Answers matching WebView requests by sending them on as event requests, and turns a successful
 * reply into a response. A request must pass a URL prefix check, get a route id from the parameter
 * provider and match one of two patterns. Once it matches, an event-id logger is launched in the
 * background before the send.
 */
package dramerex

import android.net.Uri
import android.webkit.WebResourceRequest
import app.core.AdResult
import app.core.AppDispatchers
import app.core.CoroutineLauncher
import app.core.NetworkClient
import app.core.StringMatcher
import app.core.SuspendBlock
import app.core.SysFs
import app.core.TaskHolder
import java.net.MalformedURLException
import java.net.URL

class UrlEventInterceptor(private val paramProvider: AppParamProvider, private val scope: TaskHolder, private val urlMatcher: AdViewConfig, private val configProvider: AdContext, private val eventDispatcher: AdConfiguration, private val httpClient: NetworkClient) {
    @Throws(MalformedURLException::class)
    suspend fun handleRequest(request: WebResourceRequest): Any? {
        val uri: Uri = request.getUrl()
        if (!StringMatcher.matches(uri.toString(), configProvider.urlPrefix(), false)) return null
        var eventIdInt = 0
        // The route id is requested before the pattern check, so one is made even for URLs that
        // match neither pattern. A null id returns null straight away.
        val invoke: Any? = paramProvider.callMethod("generateEventId")
        val routeId: String = invoke?.toString() ?: return null
        // 1 or 2 depending on which URL pattern the request matches
        if (urlMatcher.matchesPrimary(uri)) {
            eventIdInt = 1
        } else if (urlMatcher.matchesSecondary(uri)) {
            eventIdInt = 2
        }
        // Neither pattern matched. The primary pattern is tested first, so a URI that matches both
        // gets 1.
        if (eventIdInt == 0) {
            return null
        }
        val logger = EventIdLogger(this, eventIdInt, routeId, null)
        CoroutineLauncher.launch(scope, AppDispatchers.background, null, SuspendBlock(logger, null), 2)
        val sessionId = paramProvider.callMethod("getAppInstanceId")?.toString()
        val eventEndpoint = AppParamProvider.fetchValue(paramProvider) as String
        // Rebuilding the URL from the Uri string can throw MalformedURLException, which the method
        // declares rather than catches.
        val url = URL(uri.toString())
        val bn: EventRequest = EventRequest(eventEndpoint, sessionId, routeId)
        // The session id may be null. Any result other than SuccessResult, including null, makes
        // the method return null.
        val result = httpClient.send(url, bn) as AdResult?
        return if (result is SuccessResult) SysFs.toResponse(result.value as NetworkResponse) else null
    }
}
