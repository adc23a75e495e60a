/*
 * Holds the suspended state of SettingsManager2.loadAdapterSettings, and invokeSuspend re-enters
 * that method with this frame once a result arrives.
 */
package dramerex;

import core.StateHolder;
import core.SuspendFrame;

public final class AdapterSettingsContinuation extends SuspendFrame {
    public final SettingsManager2 delegate;
    public SettingsManager2 owner;
    public String first;
    public String second;
    public StateHolder holder;
    public int label;
    public Object result;

    public AdapterSettingsContinuation(SettingsManager2 delegate, SuspendFrame suspendFrame) {
        super(suspendFrame);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The step already stored in label is kept and the sign bit is added, so label 2 becomes
        // -2147483646 before the frame is handed back.
        this.label |= Integer.MIN_VALUE;
        return this.delegate.loadAdapterSettings(null, null, this);
    }
}
