/*
 * Holds the state for resuming AdQueue.fillQueue. The resumed value goes into result, and
 * fillQueue runs again with this object, whose public fields hold pending values, a Closeable,
 * text and a LockHandle for that method across suspensions.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.LockHandle;

import java.io.Closeable;

public final class AdQueueFillContinuation extends ContinuationImpl {

    public Object pendingValue;
    public Object secondValue;
    public Closeable closeable;
    public Object thirdValue;
    public String text;
    public LockHandle lockHandle;
    public Object result;
    public final AdQueue queue;
    public int label;

    public AdQueueFillContinuation(AdQueue adQueue, ContinuationImpl continuation) {
        super(continuation);
        this.queue = adQueue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return queue.fillQueue(this);
    }
}
