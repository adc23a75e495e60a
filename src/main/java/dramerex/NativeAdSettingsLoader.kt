/*
 * Keeps the native ad settings from the provided fetcher and hands them to readers, with a mutex
 * around every write and read of the shared field. doLoad fills the field from the fetcher's first
 * flow value, and the two fetch methods replace it; whichever write finishes last wins.
 */
package dramerex

import app.core.AdResult
import app.core.SettingsFetcher
import app.core.vl2
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NativeAdSettingsLoader(
    private val settingsProvider: vl2<SettingsFetcher>,
) : AbstractAdLoader(CuiName.CUI_NAME_SDKINIT_INIT_NATIVE_AD_SETTINGS, false) {
    private val mutex = Mutex()
    private lateinit var nativeAdSettings: InspectorSettingsBuilder

    suspend fun fetchNativeAdSettings(
        adStringId: String?,
        isMock: Boolean,
    ) {
        // The fetch runs outside the lock, so a slow fetch holds up no reader; only the assignment
        // is guarded.
        val settings: InspectorSettingsBuilder =
            settingsProvider.get().fetch(
                AdRequestParams(adStringId, null, isMock)
            )
        mutex.withLock {
            nativeAdSettings = settings
        }
    }

    suspend fun getNativeAdSetting(settingName: String): Any? = requireNativeAdSettings().settingsMap.get(settingName)

    suspend fun fetchNativeAdSettingsDelayed(delay: Long) {
        val settings: InspectorSettingsBuilder =
            settingsProvider.get().fetch(
                FetchDelayedParams(delay, null)
            )
        mutex.withLock {
            nativeAdSettings = settings
        }
    }

    override suspend fun doLoad(): AdResult =
        mutex.withLock {
            // If the flow ends without emitting, firstOrNull yields null and the default settings
            // are used; any earlier fetched value is overwritten.
            nativeAdSettings = settingsProvider.get().settingsFlow.firstOrNull() ?: InspectorSettingsBuilder.default()
            AdSuccessResult(
                Unit,
            )
        }

    suspend fun getNativeAdSettingsTimeout() = requireNativeAdSettings().getTimeout()

    /**
     * Because the field is lateinit, calling this before doLoad or either fetch throws
     * UninitializedPropertyAccessException.
     */
    suspend fun requireNativeAdSettings() = mutex.withLock { nativeAdSettings }
}
