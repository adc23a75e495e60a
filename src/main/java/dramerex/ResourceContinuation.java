/*
 * Keeps the suspension state of ConsentHost.execute: a resume label, the delivered result and
 * saved locals, including a Closeable resource, an index and a stream. Resuming marks the label's
 * sign bit and calls execute with this object, which execute can use to restore those locals.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.NetworkClient;

import java.io.Closeable;

public final class ResourceContinuation extends ContinuationImpl {
    public final ConsentHost owner;
    public Closeable resource;
    public Object result;
    public Object savedInput;
    public NetworkClient savedSession;
    public Object savedValue;
    public int label;
    public int savedIndex;
    public Object savedStream;

    public ResourceContinuation(final ConsentHost owner, final ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) throws WrappedThrowableException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.execute(this);
    }

}
