/*
 * Keeps AdQueue.refill's locals across a suspension: two queue references, a completion flag, a
 * pending callback, a Bundle and a pending value. On resume it stores the value, sets label's top
 * bit and calls refill with both boolean arguments false and this object.
 */
package dramerex;

import android.os.Bundle;

import app.core.CallbackHolder;
import app.core.ContinuationImpl;

public final class AdQueueContinuation3 extends ContinuationImpl {
    public final AdQueue owner;
    public AdQueue queueState;
    public boolean finished;
    public int label;
    public Object result;
    public AdQueue queueRetry;
    public CallbackHolder pendingCallback;
    public Bundle bundleState;
    public Object pendingValue;

    public AdQueueContinuation3(AdQueue adQueue, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = adQueue;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AdQueue.refill(this.owner, false, false, this);
    }
}
