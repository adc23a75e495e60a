/*
 * Coroutine job that treats owner's a as a nullable AdRequestScope and calls execute on it when
 * present; the variant only picks a branch.
 */
package dramerex

import app.core.fd1
import kotlinx.coroutines.CoroutineScope

class SendToNativeJsJob(
    val owner: fd1,
    val variant: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both variants run the same call.
        when (variant) {
            0 -> {
                // A null a skips execute, while a non-null value of another type throws
                // ClassCastException.
                val a1 = owner.a as AdRequestScope?
                if (a1 != null) {
                    a1.execute()
                }
            }
            else -> {
                val a1 = owner.a as AdRequestScope?
                if (a1 != null) {
                    a1.execute()
                }
            }
        }
    }
}
