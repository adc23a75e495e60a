/*
 * Keeps AdFormat.fetch's owner and key across a suspension; on resume it stores the value, sets
 * label's top bit and calls fetch again with this object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class AdFormatContinuation2 extends ContinuationImpl {
    public final AdFormat ownerRef;

    public Object result;
    public int label;
    public AdFormat owner;
    public String key;

    public AdFormatContinuation2(AdFormat this$0, ContinuationImpl $completion) {
        super($completion);
        this.ownerRef = this$0;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        return AdFormat.fetch(this.ownerRef, this);
    }
}
