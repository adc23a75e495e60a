/*
 * Resumption state for ClickHandler.handleClick. Its fields keep the lock, key and handler across
 * a suspension, and invokeSuspend records the result, sets the label's top bit and calls
 * handleClick again with a null key.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.SuspendLock;

public final class ClickHandlerContinuation extends ContinuationImpl {
    public final ClickHandler owner;

    public Object result;
    public int label;
    public SuspendLock lock;
    public String key;
    public ClickHandler clickHandler;

    public ClickHandlerContinuation(ClickHandler this$0, ContinuationImpl $completion) {
        super($completion);
        this.owner = this$0;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        return ClickHandler.handleClick(this.owner, (String) null, this);
    }
}
