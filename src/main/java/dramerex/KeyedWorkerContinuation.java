/*
 * Saves the state of AdQueue.processKey across a suspension, keeping the queue, key, current item
 * and step label in fields between resumes.
 */
package dramerex;

import core.SuspendContinuation;

public final class KeyedWorkerContinuation extends SuspendContinuation {
    public AdQueue queue;
    public String key;
    public AdQueueItem item;
    public Object result;
    public int label;
    public final AdQueue owner;

    public KeyedWorkerContinuation(final AdQueue owner, final SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters processKey with a null key and this continuation as the frame to resume.
        return owner.processKey((String) null, (SuspendContinuation) this);
    }
}
