/*
 * Holds the state for resuming AdRequestScope.execute. It saves the resumed value, sets the sign
 * bit of label and calls execute again with null and itself. The pending values, Closeable and
 * ResourceHandle fields can hold that method's resources across suspensions.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.ResourceHandle;

import java.io.Closeable;

public final class RequestExecuteContinuation extends ContinuationImpl {

    public Object pendingValue;
    public Object secondValue;
    public Closeable closeable;
    public ResourceHandle handle;
    public Object result;
    public int label;
    public final AdRequestScope requestScope;

    public RequestExecuteContinuation(AdRequestScope adRequestScope, ContinuationImpl continuation) {
        super(continuation);
        this.requestScope = adRequestScope;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return requestScope.execute(null, this);
    }
}
