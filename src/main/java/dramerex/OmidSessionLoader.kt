/*
 * Builds an OMID session for an ad once its web view is ready, and stores the result on a shared
 * session holder. load awaits the deferred web view and creates the session on the holder's
 * dispatcher through ClickSignalCollector. It then writes the session and view under the holder's
 * mutex. A null web view clears the pending media job instead. A cancellation is logged, not
 * rethrown.
 */
package dramerex

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class OmidSessionLoader(
    private val deferredWebView: Ref.ObjectRef<Deferred<AdWebView?>?>,
    private val sessionHolderCopy: OmidAdSession,
    private val adUnitId: String,
    private val deferredSession: Ref.ObjectRef<*>,
    private val callbacks: MonitorKind,
    private val deferredAdEvents: Ref.ObjectRef<*>,
    private val enabled: Boolean,
) {
    internal suspend fun CoroutineScope.load() {
        val holder = sessionHolderCopy
        val mutex = holder.mediaBinding
        try {
            // The captured deferred web view is a lateinit value that may not have been assigned yet.
            val pendingWebView = deferredWebView.element
                ?: throw UninitializedPropertyAccessException(
                    "lateinit property deferredWebView has not been initialized"
                )
            val webView = pendingWebView.await()
            // Without a web view there is nothing to attach a session to, so only mediaJob is
            // cleared, under the mutex that guards the holder's fields.
            if (webView == null) {
                mutex.withLock {
                    holder.mediaJob = null
                }
                return
            }
            val session = withContext(
                holder.dispatcher,
                ClickSignalCollector(
                    holder,
                    webView,
                    adUnitId,
                    deferredSession,
                    callbacks,
                    deferredAdEvents,
                    enabled,
                ),
            )
            // Session and view are set under one lock, so readers that take the mutex see both or
            // neither.
            mutex.withLock {
                holder.omidSession = session
                holder.mediaView = webView
            }
        } catch (e: CancellationException) {
            SdkLog.warn("omid session creation was cancelled in onAdWillBeReturned", null)
        }
    }
}
