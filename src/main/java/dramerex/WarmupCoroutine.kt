package dramerex

/**
 * Runs one of two suspending calls on the instance supplied by [RrController.provider],
 * selected by [switchId].
 */
internal class WarmupCoroutine(
    private val host: RrController,
    private val switchId: Int,
) {

    /**
     * Any switchId other than 0, negatives included, runs prewarmContent.
     */
    suspend fun execute(): Unit = when (switchId) {
        0 -> host.provider.get().warmUpEngines()
        else -> host.provider.get().prewarmContent()
    }
}
