/*
 * Runs one of two behaviours, chosen by the constructor. The TaskHolder constructor records each
 * run's active flag under a CoroutineLock and reports accept or reject to a SuspendCallback from
 * the second run on. The AdCallbackHandler constructor fires a handler callback once, on the first
 * active run, choosing the third-party callback when the configuration asks for it.
 */
package dramerex

import app.core.CoroutineLock
import app.core.SuspendCallback
import app.core.SuspendRunner
import app.core.TaskHolder
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

internal class AdRequestRunner : SuspendRunner {

    /**
     * 0 selects the locked SuspendCallback path and 1 selects the one-shot AdCallbackHandler path.
     */
    private val mode: Int
    private val target: Any
    private val delegate: Any
    /**
     * In mode 1 this holds an AtomicBoolean, and in mode 0 it holds the last active flag as a
     * Boolean, or null before the first run.
     */
    private var invoked: Serializable? = null

    constructor(callbackHandler: AdCallbackHandler, configuration: AdConfiguration) {
        this.mode = 1
        this.target = callbackHandler
        this.delegate = configuration
        this.invoked = AtomicBoolean(false)
    }

    constructor(taskHolder: TaskHolder, callback: SuspendCallback) {
        this.mode = 0
        this.target = callback
        this.delegate = CoroutineLock()
        this.invoked = null
    }

    override suspend fun run(active: Boolean) {
        when (this.mode) {
            0 -> {
                val lock = delegate as CoroutineLock
                // The lock keeps the read and write of invoked together when runs overlap.
                lock.lock()
                try {
                    // The first call only records the state without notifying the callback.
                    if ((invoked as Boolean?) != null) {
                        val suspendCallback = target as SuspendCallback
                        if (active) suspendCallback.callAccept(false)
                        else suspendCallback.callReject(false)
                    }
                    invoked = active
                } finally {
                    // Unlocking in finally keeps a throwing callback from leaving the lock held.
                    lock.unlock(null)
                }
            }
            else -> {
                // Inactive runs return without touching the flag, so a later active run can still
                // fire.
                if (!active) return

                // Only the first caller to flip false to true fires the callback; for runs true,
                // true the second returns silently.
                if ((invoked as AtomicBoolean).compareAndSet(false, true)) {
                    val adConfiguration = delegate as AdConfiguration
                    val adCallbackHandler = target as AdCallbackHandler

                    if (adConfiguration.showableImpressionType == CallbackType.THIRD_PARTY_SDK_CALLBACK) {
                        adCallbackHandler.onThirdPartyCallback()
                    } else {
                        adCallbackHandler.onCallback()
                    }
                }
            }
        }
    }
}
