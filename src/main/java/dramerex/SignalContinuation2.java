/*
 * Holds the state of SdkCoreLoader.loadSignals between suspensions, namely a saved value and the
 * request. invokeSuspend records the delivered result and calls loadSignals again with this
 * object.
 */
package dramerex;

import app.core.Continuation;
import app.core.ContinuationImpl;

public final class SignalContinuation2 extends ContinuationImpl {
    public Object savedValue;
    public RequestContext request;
    public Object result;
    public int resumeState;
    public final SdkCoreLoader this$0;

    public SignalContinuation2(SdkCoreLoader dynamicLoader, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = dynamicLoader;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, while the lower bits keep the saved state.
        this.resumeState |= Integer.MIN_VALUE;
        // The request argument is null here, so the state comes back only through this object.
        return this.this$0.loadSignals((RequestContext) null, (Continuation) this);
    }
}
