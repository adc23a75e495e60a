/*
 * Resumes AdQueue.processQueue by storing the resume value in result, setting the sign bit of
 * label and calling processQueue with the owner and this object.
 */
package dramerex;

import app.core.ru;

public final class AdQueueDispatchContinuation extends ru {
    public Object firstResult;
    public Object result;
    public AdQueue stage;
    public final AdQueue owner;
    public int label;

    public AdQueueDispatchContinuation(AdQueue adQueue, ru continuationImpl) {
        super(continuationImpl);
        this.owner = adQueue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Only result is written here; firstResult is left as it was.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return AdQueue.processQueue(this.owner, this);
    }
}
