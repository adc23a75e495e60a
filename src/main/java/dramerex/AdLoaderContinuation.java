/*
 * Saves the suspended state of a CacheFillManager.ensureCacheFilled call and, when resumed, feeds
 * the result back into that same call.
 */
package dramerex;

import app.core.CacheFillCallback;
import app.core.CacheFillParams;
import app.core.ContinuationImpl;

public final class AdLoaderContinuation extends ContinuationImpl {
    public Object result;
    public int resultFlags;
    public CacheFillManager adLoader;
    public CacheFillCallback callback;
    public CacheFillParams requestParams;
    public final CacheFillManager outerLoader;
    public int resumeLabel;

    public AdLoaderContinuation(CacheFillManager outerLoader, ContinuationImpl continuation) {
        super(continuation);
        this.outerLoader = outerLoader;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this object as resumed by setting the sign bit, then re-enters with null loader
        // and parameters, leaving the saved state to the public fields of this object.
        this.resultFlags |= Integer.MIN_VALUE;
        return CacheFillManager.ensureCacheFilled(this.outerLoader, null, null, this);
    }
}
