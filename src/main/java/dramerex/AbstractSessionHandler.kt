package dramerex

import com.google.gson.JsonObject
import common.AdResult
import common.MessageSender
import java.util.UUID
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Base class for [MessageSender] implementations which need to asynchronously acquire a
 * [NativeJsBridge] session before they can send a message.
 */
abstract class AbstractSessionHandler : MessageSender {
  private var currentSession: NativeJsBridge? = null
  private val lock = Mutex()

  /**
   * Performs a message sending operation on the current session once it is available.
   *
   * If no session can be acquired, the [block] is not run.
   */
  suspend fun runInSession(block: suspend NativeJsBridge.() -> Unit) {
    val acquired = acquireSession()
    // A failed acquisition skips the block silently; there is no session to end.
    if (acquired is ResultWithCode) return
    val session = (acquired as SuccessResult<*>).value as NativeJsBridge
    try {
      session.beginOperation()
      session.block()
    } finally {
      // Ending the operation in NonCancellable keeps begin and end paired even when the caller's
      // coroutine is cancelled during the block.
      withContext(NonCancellable) { session.endOperation() }
    }
  }

  /**
   * Performs an operation and returns its result on the current session once it is available.
   *
   * If no session can be acquired, the [block] will not be run and the failed result is returned.
   *
   * @param block the operation to perform
   * @return the result returned by [block], or the failure from acquiring the session
   */
  suspend fun runInSessionWithResult(block: suspend NativeJsBridge.() -> AdResult<*>): AdResult<*> {
    val acquired = acquireSession()
    // Failure is handed back as is, so callers see why no session was available.
    if (acquired is ResultWithCode) return acquired
    val activeSession = (acquired as SuccessResult<*>).value as NativeJsBridge
    val result: AdResult<*>
    try {
      activeSession.beginOperation()
      result = activeSession.block()
    } finally {
      withContext(NonCancellable) { activeSession.endOperation() }
    }
    return result
  }

  /** Invoked after a new session has been set. The base implementation is a no-op. */
  open suspend fun onSessionReady(session: NativeJsBridge) {}

  override suspend fun sendMessage(message: JsonObject) =
    runInSession {
      postMessage(message)
    }

  /** Creates a new session; called when there is no usable session. */
  abstract suspend fun createSession(name: String?): AdResult<*>

  override suspend fun requestWithNewId(name: String, data: String): AdResult<*> {
    val requestId = UUID.randomUUID()
    return runInSessionWithResult {
      request(name, data, requestId)
    }
  }

  /**
   * Sets a new session for the object without taking the [lock].
   *
   * Any previous session will be closed.
   */
  suspend fun swapSession(session: NativeJsBridge) {
    // This must not take the lock, because acquireSession calls it while already holding the
    // non-reentrant Mutex.
    val oldSession = currentSession
    currentSession = session
    if (oldSession !== null) {
      // The old session is closed only after the new one is stored, and onSessionReady runs after
      // the close.
      oldSession.close()
    }
    onSessionReady(session)
  }

  /**
   * Acquires the [lock] and returns the current session, creating a new one if there is none or
   * its web view has been destroyed.
   */
  private suspend fun acquireSession(): AdResult<*> =
    lock.withLock {
      val existing = currentSession
      // A missing session, a missing web view parent or a destroyed web view all count as
      // unusable.
      if (existing?.webViewParent?.isDestroyed?.get() == false) {
        return@withLock SuccessResult(existing)
      }
      // Creation happens under the lock, so concurrent callers wait for one new session instead of
      // each creating their own.
      val created = createSession(null)
      if (created is ResultWithCode) return@withLock created
      val session = (created as SuccessResult<*>).value as NativeJsBridge
      swapSession(session)
      SuccessResult(session)
    }

  /**
   * Sets a new session for the object while holding the [lock].
   *
   * Any previous session will be closed.
   */
  suspend fun replaceSession(session: NativeJsBridge) {
    lock.withLock {
      swapSession(session)
    }
  }

  /** Returns true if a session has been registered and its web view is not destroyed. */
  suspend fun isSessionActive(): Boolean =
    lock.withLock {
      currentSession?.webViewParent?.isDestroyed?.get() == false
    }

  /** Makes sure a session is available, creating one if needed. */
  suspend fun ensureSession() {
    acquireSession()
  }
}
