/*
 * Holds state for resuming ResumeOwner.execute: each resume records the incoming value, flags
 * label and hands this object back to execute.
 */
package dramerex;

import app.core.ru;

public final class ResumeContinuation2 extends ru {
    public Object l$0;
    public int label;
    public final ResumeOwner owner;
    public Object result;

    public ResumeContinuation2(ResumeOwner owner, ru continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, leaving label's lower bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return owner.execute(this);
    }
}
