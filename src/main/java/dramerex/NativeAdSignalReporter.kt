/*
 * Reports native ad signals to a script handler inside a tracing span. The case index picks both
 * the span name and the handler, so impression reporting and media-view-ready reporting share one
 * path. Returned error results are logged. Thrown errors are recorded on the span, then rethrown
 * as they are or wrapped according to their kind.
 */
package dramerex

import app.core.CancellationCause
import app.core.ContextHolder
import app.core.PassThroughException
import app.core.SpanAttributes
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class NativeAdSignalReporter(
  private val presenter: AdPresenter,
  private val signals: ClickSignal,
  private val viewSignals: String,
  private val policyValidatorEnabled: Boolean,
  // 0 reports an impression, any other value reports media-view-ready signals.
  private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val dp = ContextHolder()
    dp.putElement("ad", presenter.adJson)
    dp.putElement("asset_view_signal", signals.assetViewSignal)
    dp.putElement("ad_view_signal", signals.adViewSignal)
    dp.putElement("scroll_view_signal", signals.scrollViewSignal)
    dp.putElement("lock_screen_signal", signals.lockScreenSignal)
    dp.putElement("screen", signals.screen)
    dp.putString("view_signals", viewSignals)
    dp.putBoolean("policy_validator_enabled", policyValidatorEnabled)

    // The flag is read with a default of true; a stored id of 0 or below leaves placement_id out.
    if (
      presenter.flags.read("gads:enable_placement_id:enabled", true, FlagKeys.booleanReader) as Boolean &&
        presenter.placementIdHolder.value.get() > 0L
    ) {
      dp.putNumber("placement_id", presenter.placementIdHolder.value.get())
    }

    val n = presenter.eventLoggerFactory
    val wv: CuiName =
      if (caseIndex == 0) {
        CuiName.CUI_NAME_NATIVE_AD_HANDLE_IMPRESSION
      } else {
        CuiName.CUI_NAME_NATIVE_AD_HANDLE_MEDIA_VIEW_READY
      }
    val handler: String =
      if (caseIndex == 0) {
        "google.afma.nativeAds.handleImpression"
      } else {
        "google.afma.nativeAds.handleNativeAdSignalsLogging"
      }
    val o = presenter.eventContext
    val source = SpanAttributes.DEFAULT
    // Opens a span under the active trace when one exists, otherwise one from the logger factory
    // with the event context.
    val span: AdLoadErrorHandler =
      if (TraceManager.getInstance().activeTrace != null) {
        TraceManager.startSpan(wv, source, true)
      } else {
        EventLoggerFactory.startSpan(n, wv, source, o)
      }

    span.use {
      try {
        (presenter.jsEngine.callFunction(handler, dp.toString()) as? AdErrorResult)?.let {
          AdLogger.logError(it, false)
        }
      } catch (e: Throwable) {
        span.recordException(e)
        if (e is PassThroughException) {
          throw e
        }
        // Cancellations are recorded on the span but are not reported as exceptions.
        if (e !is CancellationCause && e !is CancellationException) {
          it.reportException(e)
        }
        // Pass-through errors have already left unwrapped; each cancellation kind gets its own
        // wrapper, and fatal errors propagate unchanged.
        if (e is CancellationCause) {
          throw CancellationWrapper2(e)
        } else if (e is CancellationException) {
          throw CancellationWrapper(e)
        } else if (e is FatalException) {
          throw e
        } else {
          throw WrappedThrowableException(e)
        }
      }
    }
  }
}
