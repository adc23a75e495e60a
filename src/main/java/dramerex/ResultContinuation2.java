/*
 * Resumption state for AdIdInfoSignalSource. invokeSuspend stores the incoming result, sets the
 * sign bit of suspendState and calls the static fetchAdIdInfo with its owner and itself.
 */
package dramerex;

import core.ContinuationBase;

public final class ResultContinuation2 extends ContinuationBase {
    public Object result;
    public final AdIdInfoSignalSource owner;
    public int suspendState;

    public ResultContinuation2(AdIdInfoSignalSource adIdInfoSignalSource, ContinuationBase continuation) {

        super(continuation);

        this.owner = adIdInfoSignalSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objA;
        this.result = obj;
        this.suspendState |= Integer.MIN_VALUE;
        objA = AdIdInfoSignalSource.fetchAdIdInfo(this.owner, this);
        return objA;
    }
}
