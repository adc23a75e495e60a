package dramerex

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that runs the signal update of [RrController].
 */
class SignalCollectionCoroutine(
    private val owner: RrController,
    private val forceUpdate: Boolean
) : suspend (CoroutineScope) -> Unit {
    /**
     * Passes control back to [owner] to run the signal update.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Each run performs one update, using the forceUpdate value fixed when this body was
        // built.
        RrController.updateSignals(owner, forceUpdate)
    }
}
