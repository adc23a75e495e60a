/*
 * Returns a stored operation result inside a trace and maps failures to this module's exception
 * types. h() must run before c(): it stores d() in the lateinit result, which c() reads.
 */
package dramerex

import app.core.ag2
import app.core.hk2
import app.core.o60
import app.core.oh2
import app.core.wv1
import java.util.concurrent.CancellationException

abstract class BaseAdOperation(
    cuiName: CuiName,
    mode: Int,
) : c61(cuiName, mode), oh2 {
    lateinit var result: ag2

    final override suspend fun c(): ag2 {
        // use closes the trace when the block exits, whether it returns or throws.
        ji3.a(CuiName.CUI_NAME_SIGNAL, o60.a, true).use { trace ->
            try {
                ji3.a().e().t = u73(a(), 4)
                val currentResult = result
                if (currentResult is pu0) {
                    zi3.a(currentResult, false)
                }
                return currentResult
            } catch (e: Throwable) {
                // Every caught throwable reaches trace.b; trace.a gets everything except hk2, wv1
                // and CancellationException.
                trace.b(e)
                if (e is hk2) {
                    throw e
                }

                if (e !is wv1 && e !is CancellationException) {
                    trace.a(e)
                }

                // wv1 becomes lw0, CancellationException becomes du0, dv0 is rethrown as is, and
                // anything else is wrapped in iu0.
                if (e is wv1) {
                    throw lw0(e)
                } else if (e is CancellationException) {
                    throw du0(e)
                } else if (e is dv0) {
                    throw e
                } else {
                    throw iu0(e)
                }
            }
        }
    }

    final override suspend fun h(): xu0 {
        result = d()
        return xu0(Unit)
    }
}
