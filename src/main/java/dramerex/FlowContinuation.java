/*
 * Suspension frame for MapEventBroadcaster.dispatchChanges: resuming it stores the result and
 * re-enters dispatchChanges with this frame and a null first argument.
 */
package dramerex;

import core.ContinuationFrame;
import core.FlowHolder;

public final class FlowContinuation extends ContinuationFrame {
    public final MapEventBroadcaster owner;
    public FlowHolder flow;
    public MapEventBroadcaster producer;
    public Object result;
    public ViewabilityEvent state;
    public int label;

    public FlowContinuation(MapEventBroadcaster mapEventBroadcaster, ContinuationFrame parent) {
        super(parent);
        this.owner = mapEventBroadcaster;
    }

    /**
     * The flag is set whatever the label held before, and whatever dispatchChanges returns is
     * passed back unchanged.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the call as resumed.
        this.label |= 0x80000000;
        return this.owner.dispatchChanges(null, this);
    }
}
