/*
 * Turns a single poll of the queue into the per-app-id signal result.
 */
package dramerex

import app.core.AdResult
import app.core.SignalSource

internal class PerAppIdDataProvider internal constructor(
    private val coreDataSource: AdQueue,
) : SignalSource {
    override val signalType: SignalType
        get() = SignalType.PER_APP_ID_V1

    override suspend fun provide(): AdResult {
        return when (val result = coreDataSource.poll()) {
            null -> SuccessResult(UserInfoApplier(null))
            is ResultWithCode -> result
            else -> SuccessResult(UserInfoApplier((result as SuccessResult).value as ExpiringValue))
        }
    }
}
