/*
 * Awaits the config store's updates and returns the result's payload, or null when the awaited
 * result is null.
 */
package dramerex

import app.core.Base64Codec
import app.core.ConfigStore
import app.core.InstanceSource

internal class SdkConfigLoader(private val provider: InstanceSource) {
  suspend fun loadConfig(): Any? {
    return (this.provider.get() as ConfigStore)
      .updates
      .let { Base64Codec.awaitValue(it) as ConfigResult? }
      ?.payload()
  }
}
