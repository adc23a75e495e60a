/*
 * Builds a list of per-adapter status records from the adapter initializer's current states,
 * converting each entry into a keyed record with buildAdapterInfo.
 */
package dramerex

import app.core.AdapterInfoList
import app.core.AdapterVersionInfo
import app.core.ContextHolder
import app.core.CoroutineLock
import app.core.InitializationState

/** Inspector facet that collects adapter status information. */
internal class AdapterStatusCollector(
    private val adapterInitializer: AdapterInitializer,
    private val eventListener: AdEventListener
) {
  private val collectionMutex = CoroutineLock()

  /**
   * An adapter whose record cannot be built is logged and left out, so one failure does not abort
   * the whole list.
   */
  suspend fun updateAdapters(): AdapterInfoList {
    val merged = AdapterInfoList()
    val statusMap = adapterInitializer.collectStates()
    for ((name, bundle) in statusMap) {
      try {
        merged.add(buildAdapterInfo(name, bundle.config, bundle.signalSource))
      } catch (e: Exception) {
        eventListener.logError("InspectorAdapterInfo.updateAdapters", e)
      }
    }
    return merged
  }

  companion object {
    fun buildAdapterInfo(
        name: String,
        status: AdapterInitStatus,
        versionInfo: AdapterVersionInfo?,
    ): ContextHolder =
        ContextHolder().apply {
          putString("adapterClassName", name)
          putString("version", versionInfo?.version ?: "")
          putString("sdkVersion", versionInfo?.sdkVersion ?: "")
          // Status is 1 only for COMPLETE; every other state maps to 0.
          putInt(
              "status",
              if (status.state == InitializationState.COMPLETE) 1 else 0,
          )
          putString("description", status.description)
          putInt("initializationLatencyMillis", status.latencyMillis)
          // Without version info, both version fields are empty strings and supportsInitialization
          // is false.
          putBoolean("supportsInitialization", versionInfo != null)
        }
  }
}
