/*
 * Resumption state for BackgroundJob.execute: on resume it records the result, sets the top bit of
 * label and calls execute again, returning Unit whatever execute returns.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.Unit;

public final class OwnerResultContinuation extends ContinuationImpl {
    public final BackgroundJob owner;

    public Object result;
    public int label;

    public OwnerResultContinuation(BackgroundJob this$0, ContinuationImpl $completion) {
        super($completion);
        this.owner = this$0;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        BackgroundJob.execute(this.owner, this);
        return Unit.INSTANCE;
    }
}
