/*
 * Runs one of three AnrWatchdog suspend members as a two-argument suspend lambda, with kind
 * picking the member. create and invoke each build a fresh instance carrying the same owner and
 * kind. invokeSuspend is a two-state machine: the first pass calls the member, and a resume after
 * suspension finishes in the label-1 branch.
 */
package dramerex

import app.core.fi
import app.core.fp1
import app.core.hv
import app.core.iv
import app.core.le0
import app.core.pu
import app.core.sz1
import app.core.vt1

/** Suspend lambda that runs one of [AnrWatchdog]'s suspend members, chosen by [kind]. */
class AdWorkerTask(val owner: AnrWatchdog, pu: pu<Any?>?, val kind: Int) : vt1(2, pu), le0<hv, pu<Any?>?, Any?> {
    override fun create(pu: pu<Any?>, obj: Any?): pu<sz1> =
        AdWorkerTask(owner, pu, kind)

    override fun invoke(scope: hv, pu: pu<Any?>?): Any? = AdWorkerTask(owner, pu, kind).invokeSuspend(sz1.a)

    var label = 0

    override fun invokeSuspend(obj: Any?): Any? {
        when (label) {
            0 -> {
                fp1.E(obj)
                // Set before the call so that a resume after suspension enters branch 1 instead of
                // calling the member a second time.
                label = 1
                // Only 0 and 1 select specific members; every other kind, including negatives,
                // runs waitWhileRunning.
                val result = when (kind) {
                    0 -> AnrWatchdog.applyFetchedFlags(owner, this)
                    1 -> AnrWatchdog.runPingLoop(owner, this)
                    else -> AnrWatchdog.waitWhileRunning(owner, this)
                }
                if (result === iv.COROUTINE_SUSPENDED) return iv.COROUTINE_SUSPENDED
            }
            1 -> fp1.E(obj)
            else -> {
                fi.p("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return sz1.a
    }
}
