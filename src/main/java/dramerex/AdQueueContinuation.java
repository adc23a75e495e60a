/*
 * Resumes AdQueue.enqueue by recording the resume value, setting the sign bit of label and calling
 * enqueue again with a null entry and this object.
 */
package dramerex;

import app.core.ru;

public final class AdQueueContinuation extends ru {
    public Object result;
    public AdQueue stage;
    public AdQueueEntry request;
    public final AdQueue owner;
    public int label;

    public AdQueueContinuation(AdQueue adQueue, ru continuationImpl) {
        super(continuationImpl);
        this.owner = adQueue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Only this object travels into enqueue; the entry argument is null on this path.
        return this.owner.enqueue((AdQueueEntry) null, (ru) this);
    }
}
