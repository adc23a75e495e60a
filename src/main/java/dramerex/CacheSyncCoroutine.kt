/*
 * Drives a ConfigLoader's config sync as suspend blocks. Types 0, 1 and 4 sync the signals source,
 * and type 2 forces a remote fetch. Types 3 and 5 run ConfigRefreshWork in the loader's coroutine
 * scope context, type 3 only after a flag-controlled delay. Any other type runs a SuspendTask on
 * the store's dispatcher and reads the store under its lock. It then launches follow-up blocks on
 * the loader's scope, choosing them by the experiment ids it finds.
 */
package dramerex

import app.core.LaunchContext
import app.core.ScopedBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class CacheSyncCoroutine(
    val manager: ConfigLoader,
    val type: Int
) : suspend (CoroutineScope) -> Unit {

    // The type selects which step of the config sync this block runs.
    override suspend fun invoke(launchScope: CoroutineScope) {
        when (type) {
            0, 1, 4 -> {
                manager.signalsSource.sync()
            }
            2 -> {
                manager.fetchTracker.refresh(allowFilterFetch = true, forceRemoteFetch = true)
            }
            3 -> {
                val experimentFlags = manager.experimentFlags
                // With no flag value the delay is 60 seconds.
                val flag = experimentFlags.lookup(
                    experimentId = "gads:cld_fetch_delay_on_cache_hit",
                    defaultValue = 60.seconds,
                    flagHolder = AdExperimentFlags.cacheHitDelayFlag
                )
                val duration = flag as Duration
                delay(duration)
                withContext(manager.coroutineScope, ConfigRefreshWork(manager, true, null, null))
            }
            5 -> {
                withContext(manager.coroutineScope, ConfigRefreshWork(manager, true, null, null))
            }
            else -> {
                val configStore = manager.configStore
                withContext(configStore.dispatcher, SuspendTask(configStore, null, 22))
                val jsonObjectResult = configStore.runLocked()
                // True when the locked read returns at least one experiment id.
                val experimentsChanged = jsonObjectResult.experimentIds().isNotEmpty()
                val scope = manager.scope
                val dispatcher = LaunchContext
                if (experimentsChanged) {
                    // Launch does not wait, so this block ends while type 3 is still waiting and
                    // type 4 syncs signals right away.
                    scope.launch(dispatcher, block = ScopedBlock(CacheSyncCoroutine(manager, 3), null))
                    scope.launch(dispatcher, block = ScopedBlock(CacheSyncCoroutine(manager, 4), null))
                } else {
                    // With no experiment ids, only the undelayed refresh runs.
                    scope.launch(dispatcher, block = ScopedBlock(CacheSyncCoroutine(manager, 5), null))
                }
            }
        }
    }
}
