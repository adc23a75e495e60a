/*
 * Builds one signal per call. The ad unit value is looked up by the request key and the ad unit
 * id. The settings JSON, the raw settings and the fetch age come from the two settings sources,
 * and the signal is returned wrapped as a success.
 */
package dramerex

import app.core.AdRequestParams
import app.core.ContextHolder
import core.SignalSource

/**
 * Collects the ad unit value, the settings JSON, the "common_settings" object and the
 * time since the last fetch into a [CldSignal].
 */
class CommonSettingsLoader(
    private val requestConfig: AdSlotInfo,
    private val settingsRepository: SettingsManager2,
    private val signalProvider: AdRequestParams,
    private val settingsStore: ConfigLoader,
) : SignalSource {

    override val appSettings: SignalType
        get() = SignalType.CLD

    override suspend fun collectSignal(): AdSuccessResult {
        val adUnitValue = settingsRepository.getAdUnitValue(
            signalProvider.requestKey(),
            requestConfig.adUnitId,
        )
        val settingsJson = settingsRepository.getSettingsJson()
        val commonSettingsJson: ContextHolder? = settingsRepository.getRawSettings()?.let { raw ->
            try {
                raw.getObject("common_settings")
            } catch (ex: Exception) {
                // A missing or unreadable "common_settings" entry becomes null, as do absent raw
                // settings, so the signal is still built.
                null
            }
        }
        val timeSinceLastFetch = settingsStore.getTimeSinceLastFetch()
        val signal = CldSignal(adUnitValue, settingsJson, commonSettingsJson, timeSinceLastFetch)
        return AdSuccessResult(signal)
    }
}
