package dramerex;

import app.core.ContinuationImpl;

public final class AdHostContinuation3 extends ContinuationImpl {

    public int label;
    public ScreenVisibilityChecker checker;
    public Object result;
    public final AdHost host;
    public AdHost pending;

    public AdHostContinuation3(AdHost adHost, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        host = adHost;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The sign bit marks this call as a resumption of the suspended call.
        label = label | Integer.MIN_VALUE;
        return host.handleContinuation(this);
    }
}
