/*
 * Flow that wraps the downstream emitter in a per-case collector built around the stored transform
 * object, then has the upstream flow collect into that wrapper.
 */
package dramerex;

import core.ContinuationHandle;
import app.core.Emitter;
import core.FlowSource;
import core.SuspendMarkers;
import core.UnitValue;
import core.ValueTransformer;

public final class TransformingFlow implements FlowSource {
    /**
     * 0 wraps with a MappingCollector over an ItemMapper, 1 with a RetryingCollector over a
     * RetryHandler, and any other value with a MappingCollector over a ValueTransformer; transform
     * must match the case or collect throws ClassCastException.
     */
    public final int caseId;
    public final FlowSource upstream;
    public final Object transform;

    public TransformingFlow(FlowSource flow, Object obj, int i) {
        this.caseId = i;
        this.upstream = flow;
        this.transform = obj;
    }

    @Override
    public final Object collect(Emitter emitter, ContinuationHandle continuation) {
        switch (this.caseId) {
            case 0:
                Object firstResult = this.upstream.collect(new MappingCollector(0, emitter, (ItemMapper) this.transform), continuation);
                // A suspended upstream returns the suspension marker unchanged so the caller can
                // resume later; otherwise the flow finishes with the unit value.
                if (firstResult == SuspendMarkers.COROUTINE_SUSPENDED) {
                    return firstResult;
                }
                break;
            case 1:
                Object secondResult = this.upstream.collect(new RetryingCollector(emitter, (RetryHandler) this.transform), continuation);
                if (secondResult == SuspendMarkers.COROUTINE_SUSPENDED) {
                    return secondResult;
                }
                break;
            default:
                Object thirdResult = this.upstream.collect(new MappingCollector(1, emitter, (ValueTransformer) this.transform), continuation);
                if (thirdResult == SuspendMarkers.COROUTINE_SUSPENDED) {
                    return thirdResult;
                }
                break;
        }
        return UnitValue.VALUE;
    }
}
