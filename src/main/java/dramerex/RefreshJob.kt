/*
 * Runs ViewabilityTracker.checkVisibility for an owner as a two-argument suspend lambda, with kind
 * choosing the mode. create and invoke each build a fresh instance with the same owner and kind.
 * The first pass of invokeSuspend makes the call, and a resume after suspension completes in the
 * label-1 branch.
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

/** Suspend lambda that runs [ViewabilityTracker.checkVisibility] with mode 3 for kind 0 and mode 2 otherwise. */
class RefreshJob(val owner: ViewabilityTracker, pu: pu<Any?>?, val kind: Int) : vt1(2, pu), le0<hv, pu<Any?>?, Any?> {
    override fun create(pu: pu<Any?>, obj: Any?): pu<sz1> =
        RefreshJob(owner, pu, kind)

    override fun invoke(scope: hv, pu: pu<Any?>?): Any? = RefreshJob(owner, pu, kind).invokeSuspend(sz1.a)

    var label = 0

    override fun invokeSuspend(obj: Any?): Any? {
        when (label) {
            0 -> {
                fp1.E(obj)
                // Set before the call so that resuming does not run the visibility check again.
                label = 1
                // Kind 0 maps to mode 3; any other kind, such as 1 or -1, maps to mode 2.
                val result = ViewabilityTracker.checkVisibility(owner, if (kind == 0) 3 else 2, this)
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
