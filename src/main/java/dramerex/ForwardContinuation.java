package dramerex;

import app.core.ContinuationImpl;

public final class ForwardContinuation extends ContinuationImpl {
    public final DelegatingForwarder forwarder;
    public int label;
    public Object result;
    public DelegatingForwarder pending;

    public ForwardContinuation(DelegatingForwarder forwarder, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.forwarder = forwarder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The sign bit marks this call as a resumption of the suspended call.
        label = label | Integer.MIN_VALUE;
        return forwarder.forward(null, 0, this);
    }
}
