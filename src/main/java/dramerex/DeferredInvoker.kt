/*
 * Runs the block; any variant other than 0 first calls AdLoadSession.attach on the current session
 * with a null argument.
 */
package dramerex

class DeferredInvoker(private val variant: Int, private val block: suspend () -> Any?) {
    suspend fun invoke(): Any? = when (variant) {
        0 -> this.block()
        else -> {
            AdLoadSession.attach(AdLoadSession.current(), null)
            this.block()
        }
    }
}
