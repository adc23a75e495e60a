/*
 * Holds one value behind a coroutine lock so that reads, writes and conditional updates do not
 * interleave; updateIf replaces the value when it is null or the predicate accepts it, and runs
 * transform while holding the lock.
 */
package dramerex

import app.core.CoroutineLock

internal class MutexGuardedValue(private var value: Any?) {
  private val mutex = CoroutineLock()

  suspend fun updateIf(predicate: (Any?) -> Boolean, transform: suspend () -> Any?): Any? {
    mutex.lock()
    try {
      if (value == null || predicate(value)) {
        value = transform()
      }
      return value!!
    } finally {
      mutex.unlock(null)
    }
  }

  suspend fun get(): Any? {
    mutex.lock()
    try {
      return value
    } finally {
      mutex.unlock(null)
    }
  }

  suspend fun set(newValue: Any?) {
    mutex.lock()
    try {
      value = newValue
    } finally {
      mutex.unlock(null)
    }
  }
}
