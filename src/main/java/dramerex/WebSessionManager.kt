/*
 * Holds at most one JsSession behind a mutex and forwards ad-loaded, stop and friendly-obstruction
 * calls to it through runInScope, doing nothing when no session exists. startJavascriptSession
 * creates the session only when the request enables it, Decoder reports active, the settings are
 * enabled, the service toggle is on and no session exists yet. stopSession clears the reference so
 * a later start can create another.
 */
package dramerex

import android.view.View
import app.core.AdWrapper
import dramerex.BufferedCodedOutput
import app.core.Decoder
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WebSessionManager(
    private val eventListener: Listener,
    private val requestBag: AdConfiguration,
    context: AdContext,
    dispatcherEnv: BufferedCodedOutput

) : ScopedRequest(context, dispatcherEnv) {
    private val mutex = Mutex()

    private var session: JsSession? = null

    suspend fun preloadSession(request: AdResponseHolder) {
        mutex.withLock {
            session?.let { activeSession ->
                runInScope { adLoadedCoroutine(activeSession, request) }
            }
        }
    }
    // Returns null when no session was running.
    suspend fun stopSession(cause: AdWrapper): Unit? {
        return mutex.withLock {
            // The assignment is the block's last expression, so let yields Unit when a session
            // existed.
            session?.let {  currentSession ->
                runInScope {
                    stopSessionLambda(currentSession, cause)
                }
                session = null
            }
        }
    }

    suspend fun attachWebView(view: View, reason: ObstructionReason) {
        mutex.withLock {
            session?.let { sid ->
                runInScope {
                    sid.addFriendlyObstruction(view, reason)
                }
            }
        }
    }

    @Suppress("unused")
    suspend fun hasActiveSession(): Boolean {
        mutex.withLock{
            return session != null
        }
    }

    suspend fun startJavascriptSession(webView: WebViewWrapper, isPreloadMode: Boolean): Boolean {
        mutex.withLock {
            if (requestBag.isOmidEnabled) {
                // An exception is logged under "IsActive" and becomes null, which the next check
                // rejects just like false.
                val isOmidActive = try {
                    Decoder.instance.active

                } catch (t: Exception) {
                    eventListener.errorReporter.log("IsActive", t)
                    null

                }
                if (isOmidActive != true || !requestBag.omidSettings.enabled) {
                    return false
                }

                val isServiceEnabled = context.lookup("gads:omid_javascript_session_service:enabled", false, FlagKeys.BOOLEAN)
                if (isServiceEnabled) {
                    if (session == null) {
                        session = runInScope {
                            createJavascriptSession(webView, isPreloadMode)
                        }
                        // True only if runInScope produced a session; a null result leaves the
                        // slot empty for a later attempt.
                        return session != null
                    } else {
                        // A second start only logs and then returns false.
                        Logger3.log("Already started javascript session service", null)
                    }
                }
            }
            return false
        }
    }

}
