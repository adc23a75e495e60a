/*
 * Resumption state for AdTaskRunner.execute: invokeSuspend saves the result, sets the label's sign
 * bit to mark a resume, and re-enters execute with this object.
 */
package dramerex;

public final class SuspendContinuation5 extends c.ru {
    public Object result;
    public final AdTaskRunner owner;
    public int label;

    public SuspendContinuation5(AdTaskRunner owner, c.ru continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
