/*
 * Coroutine body that fetches the owner's event listener, stops if there is none, and refreshes it
 * when variant is 0, else processes it.
 */
package dramerex

import kotlinx.coroutines.CoroutineScope

class BackgroundLoaderCoroutine(
    val owner: AdPresenter,
    val variant: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val listener = owner.eventListenerProvider.get() ?: return
        when (variant) {
            0 -> AdPresenter.refreshListener(owner, listener)
            else -> AdPresenter.processListener(owner, listener)
        }
    }
}
