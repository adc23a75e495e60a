/*
 * Runs a two-step resumable state machine over holder: the first run calls f on the c61 held in
 * holder.a, and a resumption returns the value passed in. create and invoke each build a fresh
 * instance with the same holder and variant.
 */
package dramerex

import app.core.fi
import app.core.fp1
import app.core.le0
import app.core.pu
import app.core.sz1
import app.core.vt1

class AdStateContinuation(
    @JvmField val holder: d61,
    completion: pu?,
    @JvmField val variant: Int,
) : vt1(2, completion), le0 {

    @JvmField
    var label = 0

    override fun create(completion: pu, value: Any?): pu {
        return when (variant) {
            0 -> AdStateContinuation(holder, completion, 0)
            else -> AdStateContinuation(holder, completion, 1)
        }
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return when (variant) {
            0 -> AdStateContinuation(holder, completion as pu, 0).invokeSuspend(sz1.a)
            else -> AdStateContinuation(holder, completion as pu, 1).invokeSuspend(sz1.a)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        return when (label) {
            0 -> {
                fp1.E(result)
                // label becomes 1 before f is called, so a resumption enters the second branch
                // instead of calling f again.
                label = 1
                (holder.a.get() as c61).f(this)
            }
            1 -> {
                fp1.E(result)
                result
            }
            else -> {
                fi.p("call to 'resume' before 'invoke' with coroutine")
                null
            }
        }
    }
}
