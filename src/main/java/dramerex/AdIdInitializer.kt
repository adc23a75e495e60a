/*
 * Runs ad id setup during initialization: the signal source fetch happens only when the first flag
 * is on (default true) and the second is off (default false), and the result is always success.
 */
package dramerex

import app.core.AdResult
import app.core.InitializerBase

/** Initializer for AdId information. */
class AdIdInitializer(
    private val signalSource: AdIdInfoSignalSource,
    private val adContext: AdContext
): InitializerBase() {
  override suspend fun initialize(): AdResult {
    val enabled = adContext.lookup("gads:ad_id_init_enabled", true, FlagKeys.BOOLEAN) as Boolean
    if (enabled) {
      val signalEnabled =
          adContext.lookup("gads:ad_id_init_from_signal_source_enabled", false, FlagKeys.BOOLEAN) as Boolean
      if (!signalEnabled) {
        signalSource.fetchAdIdInfo()
      }
    }
    return AdSuccessResult(Unit)
  }
}
