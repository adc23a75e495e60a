package dramerex

import core.GmsgHandler
import app.core.NetworkClient
import java.net.URL

/**
 * "httpTrack" GMSG handler.
 *
 * Sends a request to the URL given in the "u" parameter.
 */
class HttpTrackHandler(
    private val httpClient: NetworkClient,
) : GmsgHandler {
    override val handlerType: Int = 6

    /**
     * A missing "u" parameter is logged and nothing is sent.
     */
    override suspend fun handle(webView: WebViewWrapper, map: Map<String, String>) {
        val target =
            map["u"]
                ?: run {
                    AdLogger.log(6, "URL is missing from an httpTrack GMSG: $map", null)
                    return
                }
        // A malformed URL or a failed request is logged here, not thrown to the caller.
        try {
            httpClient.request(URL(target))
        } catch (e: Exception) {
            AdLogger.logException(true, null, e, false)
        }
    }
}
