package dramerex

import android.webkit.WebResourceRequest

/**
 * Suspend step run for an intercepted [WebResourceRequest].
 *
 * [version] 0 only blocks the request URL; any other value marks the URL as
 * clicked and then notifies the host's response handler.
 */
internal class InterceptRequestCoroutine(
  private val host: InterceptHost,
  private val request: WebResourceRequest,
  private val version: Int,
) {
  /**
   * A null dispatcher silently skips the URL step in either branch.
   */
  suspend fun invoke() {
    if (version == 0) {
      host.dispatcher?.let { dispatcher ->
        dispatcher.blockClick(request.url.toString())
      }
    } else {
      host.dispatcher?.let { dispatcher ->
        dispatcher.markClicked(request.url.toString())
      }

      // Runs even without a dispatcher, so the handler is notified whether or not the URL was
      // marked.
      host.responseHandler?.reportClick()
    }
  }
}
