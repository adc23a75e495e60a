/*
 * Holds the state of a suspended AdRequestManager.runAdRequest call; its fields carry locals
 * across suspensions, and invokeSuspend resumes that method with this object.
 */
package dramerex;

public final class StateSuspendContinuation extends c.ru {
    public AdRequestManager manager;
    public Object result;
    public final AdRequestManager owner;
    public boolean isRetrying;
    public boolean isFilling;
    public AdErrorResult errorResult;
    public int label;

    public StateSuspendContinuation(AdRequestManager owner, c.ru continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call to runAdRequest as a resumption.
        this.label = this.label | Integer.MIN_VALUE;
        return AdRequestManager.runAdRequest(this.owner, null, this);
    }
}
