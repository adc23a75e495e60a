package dramerex

import app.core.CoroutineLock
import app.core.LongResult

// Reads one of the owner's long values while holding its lock; variant 0 reads nextRefreshTime, any other refreshDeadline
class SuspendLongReader(private val owner: BackgroundTask,
                        private val variant: Int) : suspend () -> LongResult {
   override suspend fun invoke(): LongResult {
      val mutex: CoroutineLock = owner.mutex
      // Locking happens before the try, so a lock() that fails or is cancelled never reaches
      // unlock() on a lock it does not hold.
      mutex.lock()
      try {
         val value: Long = if (variant == 0) owner.nextRefreshTime else owner.refreshDeadline
         return LongResult(value)
      } finally {
         mutex.unlock(null)
      }
   }
}
