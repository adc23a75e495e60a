/*
 * Suspension frame for NativeJsBridge.decrementActive that saves a holder and a bridge across
 * suspensions. invokeSuspend stores the result and re-enters that method with this frame.
 */
package dramerex;

import core.StateHolder;
import core.SuspendFrame;

public final class DecrementActiveContinuation extends SuspendFrame {
    public final NativeJsBridge bridge;
    public StateHolder savedHolder;
    public NativeJsBridge savedBridge;
    public int label;
    public Object result;

    public DecrementActiveContinuation(NativeJsBridge nativeJsBridge, SuspendFrame suspendFrame) {
        super(suspendFrame);
        this.bridge = nativeJsBridge;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps the stored step in its lower bits.
        this.label |= Integer.MIN_VALUE;
        return this.bridge.decrementActive(this);
    }
}
