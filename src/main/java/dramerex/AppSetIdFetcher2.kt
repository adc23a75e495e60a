package dramerex

import core.AdResult
import core.SignalSource

/** A suspendable source for retrieving the app set ID. */
class AppSetIdFetcher2(private val appSetIdSource: AdQueue) : SignalSource {

  /** Indicates that this source provides an app set ID. */
  override fun getIdType() = SignalType.APP_SET_ID

  /**
   * Fetches the app set ID from the underlying [appSetIdSource].
   * @return An [AdResult] of [AdSuccessResult] in case of success. The data object will be
   * [AppSetIdInfoSignal] containing the app set ID retrieved.
   */
  override suspend fun fetchAppSetId(): AdResult =
    AdSuccessResult(
      AppSetIdInfoSignal(
        appSetIdSource
          .nextAd()
          ?.let {
            // An error from the queue is returned as it is. A null from nextAd still yields a
            // success whose signal has no app set ID.
            if (it is AdErrorResult) return it
            (it as AdSuccessResult).value as CachedAppSetIdInfo
          }
          ?.appSetIdInfo
      )
    )
}
