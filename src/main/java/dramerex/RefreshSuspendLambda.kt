package dramerex

import kotlinx.coroutines.CoroutineScope

/**
 * Suspending work started by a [SessionController]: variant 0 waits on its gate, any other
 * variant runs its pending action.
 */
internal class RefreshSuspendLambda(
  val owner: SessionController,
  private val variant: Int,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The scope argument is ignored. Behaviour depends only on the variant fixed at construction.
    when (variant) {
      0 -> owner.gate.m()
      else -> owner.pendingAction.run()
    }
  }
}
