/*
 * Suspension frame for SettingsManager2.isSettingsEnabled. It holds a SettingsManager2 and a
 * LifecycleHandle in L$0 and L$1 across suspensions, and on resume re-enters that static method
 * with the owning manager and this frame.
 */
package dramerex;

import app.core.LifecycleHandle;
import app.core.SuspendFrame;

public final class PauseResumeContinuation extends SuspendFrame {
    public SettingsManager2 L$0;
    public LifecycleHandle L$1;
    public int label;
    public final SettingsManager2 this$0;
    public Object result;

    public PauseResumeContinuation(SettingsManager2 settingsManager2, SuspendFrame continuationImpl) {
        super(continuationImpl);
        this.this$0 = settingsManager2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SettingsManager2.isSettingsEnabled(this.this$0, this);
    }
}
