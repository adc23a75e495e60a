package dramerex

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.minutes

/**
 * Coroutine body run for the variations manager: type 0 keeps refreshing the
 * variations at the configured interval while the refresh flag is enabled,
 * any other type runs the manager's suspending setup once.
 */
internal class ChromeVariationsRefresh(
    private val owner: ChromeVariationsManager,
    private val type: Int
) {
    suspend operator fun invoke() {
        when (type) {
            0 -> {
                val flags = this.owner.flags
                // The flag is re-read every pass, so disabling it stops refreshing after the
                // current wait.
                while (flags.lookup("gads:chrome_variations_refresh_enabled", true, FlagKeys.BOOLEAN_PARSER)) {
                    val interval = flags.lookup(
                        "gads:chrome_variations_refresh_interval_min", 30.minutes, FlagKeys.DURATION_PARSER
                    )
                    // Waiting first puts the first refresh one interval after start; cancellation
                    // ends the loop here.
                    delay(interval)
                    ChromeVariationsManager.loadVariations(this.owner)
                }
            }
            else -> ChromeVariationsManager.initializeVariations(this.owner)
        }
    }
}
