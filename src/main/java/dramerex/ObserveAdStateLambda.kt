/*
 * Suspend task that, when the shared state differs from targetState, maps the current state to an
 * inspector input mode and then shows the consent host.
 */
package dramerex

import app.core.TaskHolder
import java.util.concurrent.atomic.AtomicInteger

/** Updates the inspector input mode for the current state, then shows the consent host. */
private class ObserveAdStateLambda(
        val state: AtomicInteger,
        val targetState: Int,
        val fullscreenState: Int,
        val host: ConsentHost,
        val nativeState: Int,
    ) : suspend (TaskHolder) -> Unit {
    override suspend operator fun invoke(scope: TaskHolder) {
      if (state.get() != targetState) {
        // Fullscreen maps to mode 3, native to mode 2, and any other state to mode 1.
        when (state.get()) {
          fullscreenState -> host.inspector.updateInputMode(3)
          nativeState -> host.inspector.updateInputMode(2)
          else -> host.inspector.updateInputMode(1)
        }
      }

      val formUri = ConsentHost.formUri
      host.showConsent(null)
    }
}
