/*
 * Resumption record for BackgroundTask.updateRefreshSchedule, with slots for the task, an h11
 * value and a flag. On resume it stores the result, sets the sign bit of label and calls the
 * method with false and itself.
 */
package dramerex;

import app.core.h11;
import app.core.ru;

public final class RefreshScheduleContinuation extends ru {
    public Object result;
    public int label;
    public final BackgroundTask owner;
    public BackgroundTask savedOwner;
    public h11 savedState;
    public boolean savedFlag;
    public RefreshScheduleContinuation(BackgroundTask backgroundTask, ru completion) {
        super(completion);
        this.owner = backgroundTask;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.updateRefreshSchedule(false, this);
    }
}
