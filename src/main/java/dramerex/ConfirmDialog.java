/*
 * Resumption state for AdHost.confirm, keeping an AdRequester; invokeSuspend stores the result,
 * sets label's top bit and calls confirm with null and itself.
 */
package dramerex;

public final class ConfirmDialog extends c.ru {
    public AdRequester L$0;
    public int label;
    public Object result;
    public final AdHost this$0;

    public ConfirmDialog(AdHost host, c.ru completion) {
        super(completion);
        this$0 = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.confirm(null, this);
    }
}
