/*
 * Keeps a cached ReferrerState from a settings component, filling it on first read and replacing
 * it after each successful update. The coroutine lock wraps only reads and writes of the cached
 * field, and the fetch runs outside it, so callers that arrive together may each fetch, with the
 * last write kept.
 */
package dramerex

import app.core.AppProvider
import app.core.CoroutineLock
import app.core.PayloadDecoder
import app.core.SettingsComponent

class SettingsManager(private val settingsProvider: AppProvider<SettingsComponent>) {

    private var settings: ReferrerState? = null
    private val mutex = CoroutineLock()

    suspend fun getOrFetchSettings(): ReferrerState {
        mutex.lock()
        val cachedSettings = try {
            this.settings
        } finally {
            mutex.unlock(null)
        }
        if (cachedSettings != null) {
            return cachedSettings
        }

        val payloadSource = settingsProvider.get().settingsSource
        val fetchedSettings = PayloadDecoder.firstOrNull(payloadSource)

        // If the decoder finds nothing, the default instance is cached, so later calls return it
        // without fetching again.
        val finalSettings = fetchedSettings ?: ReferrerState.getDefaultInstance()

        mutex.lock()
        try {
            this.settings = finalSettings
        } finally {
            mutex.unlock(null)
        }

        return finalSettings
    }

    suspend fun updateSettings(transform: (ReferrerState) -> ReferrerState) {
        try {
            val updatedSettings = settingsProvider
                .get()
                .updateData(RendererSuspendFunction(transform, null, 1))

            mutex.lock()
            try {
                this.settings = updatedSettings
            } finally {
                mutex.unlock(null)
            }

        } catch (e: Throwable) {
            // Any failure, including from updateData, is logged and swallowed, leaving the
            // previous cache in place.
            Logger3.error("Failed to update shared settings: $e", null)
        }
    }

    suspend fun getVersion(): Int {
        val currentSettings = getOrFetchSettings()
        // The value returned is the total inflight ad limit from the settings.
        return currentSettings.getTotalInflightAdLimit()
    }
}
