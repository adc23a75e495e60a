/*
 * Runs one of four suspend operations chosen by kind, with source and argument cast to the types
 * that kind expects: adapter setup, a settings call through the settings client, a delayed rerun
 * of a background task, or a settings fetch through ConfigLoader. Both settings branches return
 * the success value, or null after reporting the error.
 */
package dramerex

import app.core.AdResult
import app.core.BackgroundContext
import app.core.ContextHolder
import app.core.SettingsRequest
import app.core.TimeSpan
import kotlinx.coroutines.async

class SettingsFetchSuspend(
    private val source: Any?,
    private val argument: Any?,
    private val kind: Int,
) {
    /**
     * Stores the block as source and the task as argument, and selects kind 2.
     */
    constructor(task: BackgroundTask, block: suspend () -> TimeSpan) : this(block, task, 2)

    suspend fun invoke(): Any? = when (kind) {
        0 -> {
            // Runs the adapter setup on the initializer's scope and waits for it to finish.
            val initializer = source as AdapterInitializer
            val adapters = argument as Set<*>
            val setup = AdapterSetupTask(initializer, adapters, 0)
            // await rethrows any failure of the setup into this caller.
            initializer.scope.async(BackgroundContext) { setup.invoke() }.await()
            Unit
        }

        1 -> {
            val loader = source as ConfigLoader
            val key = argument as ContextHolder
            val result = loader.settingsClient.call("google.afma.config.fetchAppSettings", key.toString()) as AdResult
            when (result) {
                is AdSuccessResult -> result.value as ContextHolder
                is AdErrorResult -> {
                    AdLogger.report(result, false)
                    null
                }
            }
        }

        2 -> {
            val task = argument as BackgroundTask
            val block = source as suspend () -> TimeSpan
            // The delay is the block's result plus the task interval, so the block must finish
            // before the task is scheduled again.
            val delay = block() + task.interval()
            BackgroundTask.runAfter(delay, task)
            Unit
        }

        else -> {
            val loader = source as ConfigLoader
            val request = argument as SettingsRequest
            val result = ConfigLoader.fetchSettings(loader, request) as AdResult
            when (result) {
                is AdSuccessResult -> result.value as ContextHolder
                is AdErrorResult -> {
                    AdLogger.report(result, false)
                    null
                }
            }
        }
    }
}
