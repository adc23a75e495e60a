/*
 * Holds the resume state for SessionCarrier.collectSignal: the last result and the label.
 */
package dramerex;

public final class SignalContinuation extends c.ru {
    public Object result;
    public int label;
    public final SessionCarrier owner;

    public SignalContinuation(SessionCarrier owner, c.ru continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws WrappedThrowableException {
        this.result = obj;
        // Sets the label's top bit, then re-enters collectSignal on the owner with null for both
        // other arguments and itself as the continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectSignal((AdRequestScope) null, (String) null, (c.ru) this);
    }
}
