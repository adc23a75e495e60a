/*
 * Fetches the App Set ID by turning a listener callback into a suspend call, and reports any
 * thrown exception before returning it as an error result.
 */
package dramerex

import android.content.Context
import app.core.AdResult
import app.core.ClientInitializer
import app.core.SessionHolder
import app.core.od
import kotlinx.coroutines.suspendCancellableCoroutine

internal class AppSetIdFetcher(
  private val context: Context,
  private val settingsStore: AdEventListener,
  private val clock: SessionHolder,
) {
  /**
   * Built on first use, so the provider is only created once a fetch runs.
   */
  private val appSetIdProvider =
    lazy(ClientInitializer(3, this))

  suspend fun fetchAppSetId(): AdResult =
    try {
      suspendCancellableCoroutine<AdResult> { continuation ->
        (appSetIdProvider.value as od).a().a(
          AppSetIdListener(this, continuation)
        )
      }
    } catch (exception: Exception) {
      settingsStore.reportError("Exception while getting AppSet Id", exception)
      ExceptionError(exception)
    }
}
