/*
 * Holds the resume state for the suspending load of SettingsManager2; invokeSuspend records the
 * delivered result and re-enters load with this object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class AdServiceContinuation extends ContinuationImpl {
    public Object result;
    public int resumeState;
    public final SettingsManager2 this$0;

    public AdServiceContinuation(SettingsManager2 adServiceSource, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = adServiceSource;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption, while the lower bits keep whatever load stored.
        this.resumeState |= Integer.MIN_VALUE;
        return this.this$0.load(this);
    }
}
