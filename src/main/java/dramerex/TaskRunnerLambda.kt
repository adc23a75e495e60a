/*
 * Casts target according to kind and passes millis on: 0 initializes a CronetNetworkClient with
 * its own engine reference and handler, 1 updates a NetworkStateMonitor, and any other value
 * fetches native ad settings through a SettingsHolder's loader.
 */
package dramerex

import app.core.SettingsHolder
import app.core.TaskHolder

/** Suspend lambda that runs one of three tasks, chosen by [kind], with [millis]. */
private class TaskRunnerLambda(val kind: Int, val millis: Long, val target: Any?) : suspend (TaskHolder) -> Unit {
    override suspend operator fun invoke(scope: TaskHolder) {
      when (kind) {
        0 -> (target as CronetNetworkClient).initCronet(
            (target as CronetNetworkClient).cronetEngineRef,
            (target as CronetNetworkClient).overrideHandler,
            millis
        )
        1 -> (target as NetworkStateMonitor).updateNetworkState(millis, null, null, false)
        else -> ((target as SettingsHolder).loader as SettingsLoader).fetchNativeAdSettingsDelayed(millis)
      }
    }
}
