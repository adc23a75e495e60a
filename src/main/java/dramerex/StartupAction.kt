/*
 * Kinds 0, 1, 7 and any unlisted value all launch with a null argument, 4 runs the debug menu
 * feature, and 5 and 6 go through ConsentHost's static load and clear.
 */
package dramerex

import app.core.DebugMenuCallback

/** Runs one of the host's suspending actions, selected by kind. */
internal class StartupAction(
  private val host: ConsentHost,
  private val kind: Int,
) {
  suspend fun run() {
    when (this.kind) {
      0,
      1,
      7,
        -> this.host.launch(null)
      2 -> this.host.prepare()
      3 -> this.host.refresh()
      4 ->
        FeatureRunner.runFeature(
          this.host.featureRunner,
          Feature.DEBUG_MENU,
          DebugMenuCallback(this.host),
        )
      5 -> ConsentHost.load(this.host)
      6 -> ConsentHost.clear(this.host)
      else -> this.host.launch(null)
    }
  }
}
