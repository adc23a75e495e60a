package dramerex

import app.core.AdResult
import app.core.SignalProvider

/**
 * Provides the per-app-id (v2) signal by wrapping the [PubUserOptions] loaded from the queue into a
 * [SessionInfoSignal]. An error result from the queue is returned unchanged.
 */
public class PerAppIdSignalsProvider(
  private val delegate: AdQueue,
) : SignalProvider {

  override fun getSignalType(): SignalType = SignalType.PER_APP_ID_V2

  override suspend fun fetchSignal(): AdResult {
    val pubUserOptions = delegate.loadPubUserOptions()?.let {
      // Non-local return: an error result ends fetchSignal itself, while a null load still yields
      // a signal with null options.
      if (it is AdErrorResult) return it
      (it as AdSuccessResult).value as PubUserOptions?
    }
    return AdSuccessResult(SessionInfoSignal(pubUserOptions))
  }
}
