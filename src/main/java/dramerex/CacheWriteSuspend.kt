/*
 * Handles message 36 by writing the cache, then also syncing it only when the "sccg" parameter is
 * present and non-empty.
 */
package dramerex

import app.core.MessageHandler

class CacheWriteSuspend(private val cache: AdCache) : MessageHandler {
  override suspend fun handle(webView: AdWebView, params: Map<String, String>) {
    cache.write()
    val sccg: CharSequence? = params["sccg"]

    if (!sccg.isNullOrEmpty()) {
      cache.sync()
    }
  }

  override fun getId(): Int = 36
}
