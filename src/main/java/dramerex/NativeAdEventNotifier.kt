/*
 * A suspendable coroutine block that sends its held parameters over the bridge, either as a named
 * event or as a video render call.
 */
package dramerex

import app.core.ContextHolder
import kotlinx.coroutines.CoroutineScope

internal class NativeAdEventNotifier(
  private val bridge: WebViewWrapper,
  private val params: ContextHolder,
  private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // Any index outside 0 to 2, negatives included, takes the render call.
    when (caseIndex) {
      0 -> bridge.sendEvent(params, "onScreenInfoChanged")
      1 -> bridge.sendEvent(params, "onAdVisibilityChanged")
      2 -> bridge.sendEvent(params, "onshow")
      else -> bridge.callFunction(params, "google.afma.nativeAds.renderVideo")
    }
  }
}
