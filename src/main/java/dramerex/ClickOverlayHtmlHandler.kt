/*
 * Loads HTML into the click overlay web view when a loadHtml message arrives, then sends a
 * "htmlLoaded" message carrying the request's id back through the click tracking provider. The
 * work runs inside a trace. An atomic flag makes a call return without loading while another load
 * is running. Failures are marked on the trace and rethrown as SDK exception types.
 */
package dramerex

import android.util.Log
import com.google.gson.JsonObject
import app.core.ClickTrackingProvider
import common.DefaultTraceConfig
import common.GmsgHandler
import common.PropagatedException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.TimeoutCancellationException

/** Handles messages loading the HTML for the 1.5 click overlay. */
class ClickOverlayHtmlHandler(
  private val presenter: AdPresenter,
  private val messageHandler: ClickTrackingProvider,
) : GmsgHandler {
  // Whether a load is currently in progress.
  private val loading = AtomicBoolean(false)

  @Throws(InternalSdkException::class)
  override suspend fun handleLoadHtml(
    webViewParent: WebViewParent,
    properties: Map<String, String?>,
  ) {
    // A missing overlayHtml ends the call without logging; baseUrl may be null.
    val htmlContent = properties["overlayHtml"] ?: return
    val baseUrl = properties["baseUrl"]
    // If the presenter holds no overlay, an error is logged and nothing is loaded.
    val overlay = presenter.clickOverlay.get() as WebViewParent?
    if (overlay == null) {
      AdLogger.log(Log.ERROR, "Handling loadHtml gmsg while 1.5 click overlay not available", null)
      return
    }
    TraceManager.startTrace(
        CuiName.CUI_NAME_NATIVE_1_5_CLICK_WEBVIEW_LOAD,
        DefaultTraceConfig,
        true,
      )
      .use { trace ->
        try {
          // Skip if another load is already running.
          if (!loading.compareAndSet(false, true)) {
            // Returning from inside use still closes the trace, and the trace is not marked as
            // failed.
            return
          }
          val success =
            try {
              overlay.loadHtml(htmlContent, baseUrl)
            } finally {
              // The flag is cleared even when loadHtml throws, so a failed load never blocks later
              // ones.
              loading.getAndSet(false)
            }
          if (success is ResultWithCode) {
            AdLogger.log(Log.ERROR, "Error loading html overlay: $success", null)
          } else {
            JsonObject().let {
              it.addProperty("messageType", "htmlLoaded")
              it.addProperty("id", properties["id"])
              messageHandler.sendMessage(it)
            }
          }
        } catch (e: Throwable) {
          trace.markFailed(e)
          if (e is PropagatedException) {
            throw e
          }
          if (e !is TimeoutCancellationException && e !is CancellationException) {
            trace.reportError(e)
          }
          // TimeoutCancellationException is itself a CancellationException, so it must be tested
          // first to become TimeoutSdkException rather than CancelledSdkException.
          if (e is TimeoutCancellationException) {
            throw TimeoutSdkException(e)
          }
          if (e is CancellationException) {
            throw CancelledSdkException(e)
          }
          if (e is SdkException) {
            throw e
          }
          throw InternalSdkException(e)
        }
      }
  }

  override fun getMessageType() = 47
}
