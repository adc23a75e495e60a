package dramerex

import core.AdResult
import core.SignalSource

/**
 * Reads the consent strings bundle from the consent store and packages it into
 * a [ConsentStrings] signal.
 */
internal class ConsentStringsProvider(private val consentStore: AdQueue) : SignalSource {
  override fun signalType(): SignalType = SignalType.CONSENT_STRINGS

  /**
   * Always succeeds; whatever consentBundle returns is wrapped without checks.
   */
  override suspend fun collect(): AdResult = AdSuccessResult(ConsentStrings(consentStore.consentBundle()))
}
