/*
 * Provides the CSRB_ECO_DATA signal by loading the AdQueue's data, casting it to DataSource, and
 * returning it as an EcoDataSignal inside an AdSuccessResult.
 */
package dramerex

import app.core.DataSource
import app.core.SignalSource

internal class EcoDataSignalProvider(
    private val dataSource: AdQueue
) : SignalSource {
    override val dataType: SignalType
        get() = SignalType.CSRB_ECO_DATA

    override suspend fun collectData(): Any {
        val data = dataSource.load() as DataSource
        val signal = EcoDataSignal(data)
        return AdSuccessResult(signal)
    }
}
