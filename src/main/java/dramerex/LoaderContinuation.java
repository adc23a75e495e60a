/*
 * Saves the state of BackgroundTask.runWhenReady across a suspension. The task, its TaskCallback
 * and a lock handle stay in fields while it waits.
 */
package dramerex;

import core.LockHandle;
import core.SuspendContinuation;
import core.TaskCallback;

public final class LoaderContinuation extends SuspendContinuation {
    public BackgroundTask task;
    public TaskCallback callback;
    public LockHandle lock;
    public Object result;
    public int label;
    public final BackgroundTask owner;

    public LoaderContinuation(final BackgroundTask owner, final SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of label without touching the lower 31 bits, then re-enters
        // runWhenReady with a null fetch argument.
        this.label |= Integer.MIN_VALUE;
        return owner.runWhenReady((SettingsFetchSuspend) null, (SuspendContinuation) this);
    }
}
