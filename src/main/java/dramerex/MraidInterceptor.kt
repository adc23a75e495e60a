/*
 * Serves mraid.js requests from a WebView by fetching the script text and wrapping it as a
 * JavaScript response. getMraidUrl recognises the request by the last segment of the URL path and
 * picks a flag-configurable script URL from the session state. fetchResponse sends a GET with a
 * max-stale cache header and the client's user agent, bounded by a timeout. Every failure,
 * including a non-mraid URL, an empty body, a timeout or an exception, yields null.
 */
package dramerex

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream
import java.io.File
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeout

/**
 * Intercepts requests in the WebView for mraid.js, fetches it and returns a WebResourceResponse.
 */
internal class MraidInterceptor(
  private val adContext: FlagStore,
  private val httpClient: HttpClient,
  private val dispatcher: RequestDispatcher,
) {
  companion object {
    /** Time-out used when fetching mraid.js. */
    private val TIMEOUT = 60.seconds
    /**
     * 3600 seconds, sent as `max-stale=3600`.
     */
    private val MAX_STALE: Long = 1.hours.inWholeSeconds
  }

  suspend fun fetchResponse(session: WebViewSession, request: WebResourceRequest): WebResourceResponse? {
    try {
      val requestUri = request.url ?: return null
      val mraidUrl = getMraidUrl(requestUri, session) ?: return null
      val httpOrHttpsRequest =
        HttpRequestBuilder().apply {
          url(mraidUrl)
          header("Cache-Control", "max-stale=$MAX_STALE")
          header("User-Agent", httpClient.getUserAgent())
          method("GET", null)
        }.build()
      val response =
        withTimeout(TIMEOUT) {
          httpClient.fetchString(httpOrHttpsRequest, null, dispatcher)
        } ?: return null

      // Encoding with UTF-8 keeps the bytes consistent with the "UTF-8" encoding declared in the
      // response.
      val encoding = Charsets.UTF_8
      val inputStream = ByteArrayInputStream(response.toByteArray(encoding))
      return WebResourceResponse("application/javascript", "UTF-8", inputStream)
    } catch (e: Exception) {
      return null
    }
  }

  fun getMraidUrl(requestUri: Uri, session: WebViewSession): String? {
    val path = requestUri.path
    // File(path).name keeps only the last segment, so `/a/MRAID.JS` matches but `/mraid.js.map`
    // does not.
    val isMraid = if (path == null) false else File(path).name.equals("mraid.js", ignoreCase = true)

    if (!isMraid) {
      return null
    }

    val experimentFlags = FlagType.STRING
    return when {
      // Expanded state is checked first, so an expanded session gets the expanded script whatever
      // its format.
      session.expanded.get() -> {
        adContext.getFlag(
          "gad:mraid:url_expanded_banner",
          "https://googleads.g.doubleclick.net/mads/static/mad/sdk/native/production/mraid/v3/mraid_app_expanded_banner.js",
          experimentFlags,
        )
      }

      session.adSpec().format == 4 -> {
        adContext.getFlag(
          "gad:mraid:url_interstitial",
          "https://googleads.g.doubleclick.net/mads/static/mad/sdk/native/production/mraid/v3/mraid_app_interstitial.js",
          experimentFlags,
        )
      }

      else -> {
        adContext.getFlag(
          "gad:mraid:url_banner",
          "https://googleads.g.doubleclick.net/mads/static/mad/sdk/native/production/mraid/v3/mraid_app_banner.js",
          experimentFlags,
        )
      }
    }
  }
}
