/*
 * Continuation step for a SuspendWorker. On resume it stores the result, sets the sign bit of
 * resumeFlags and calls owner.run with itself, so the worker continues from this step.
 */
package app.core;

public final class SuspendCallback extends CoroutineStep
{
    public SuspendWorker coroutine;
    public final SuspendWorker owner;
    public Object result;
    public int resumeFlags;

    public SuspendCallback (final SuspendWorker owner, final CoroutineStep completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend (final Object result) {
        this.result = result;
        resumeFlags |= Integer.MIN_VALUE;
        return owner.run(this);
    }
}
