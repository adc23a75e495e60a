/*
 * Answers the in-memory SDK core data signal with a snapshot of the cache store, taken on each
 * call and wrapped as success.
 */
package dramerex

import app.core.AdResult
import app.core.SignalSource

internal class InMemoryCoreDataProvider internal constructor(
    private val coreDataStore: CacheStore,
) : SignalSource {
    override val signalType: SignalType
        get() = SignalType.IN_MEMORY_SDK_CORE_DATA

    override suspend fun provide(): AdResult {
        val map = coreDataStore.snapshot()
        return SuccessResult(InMemorySdkCoreDataSignal(map))
    }
}
