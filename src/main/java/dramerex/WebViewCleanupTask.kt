/*
 * Runs one of two actions on a NativeJsBridge, picked by mode. Mode 0 destroys its web view and
 * clears the reference only if the session store is closed. Any other mode calls refresh.
 */
package dramerex

import kotlinx.coroutines.CoroutineScope

class WebViewCleanupTask(
  private val bridge: NativeJsBridge,
  private val mode: Int) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    when (mode) {
      0 -> {
        val webWrapper = bridge.webView

        if (webWrapper != null) {
          webWrapper.destroy()
        }

        if (bridge.sessionStore.isClosed()) {
          bridge.webView = null
          SdkLog.debug("WebView deallocated.", null)
        }
      }
      else -> {
        bridge.refresh()
      }
    }
  }
}
