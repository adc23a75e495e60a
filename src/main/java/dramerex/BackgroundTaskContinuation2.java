/*
 * Keeps a BackgroundTask, a SuspendLock and a saved boolean across a suspension of
 * BackgroundTask.pauseRefresh; on resume it stores the value, sets label's sign bit and calls
 * pauseRefresh with false and this object.
 */
package dramerex;

import common.SuspendCallback;
import common.SuspendContinuation;
import common.SuspendLock;

public final class BackgroundTaskContinuation2 extends SuspendContinuation {
    public BackgroundTask task;
    public SuspendLock lock;
    public boolean savedFlag;
    public Object result;
    public int label;
    public final BackgroundTask owner;

    public BackgroundTaskContinuation2(final BackgroundTask instance, final SuspendCallback completion) {
        super(completion);
        this.owner = instance;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.pauseRefresh(false, this);
    }
}
