/*
 * Trace span that records when it was created and how long it ran. The constructor fills a
 * PerTraceMeta with ids, depth and start offsets, recordDuration stores the elapsed time into it,
 * and createChild links a nested span to this one.
 */
package dramerex;

import app.core.DebugSettings;
import app.core.Decoder;
import app.core.Duration;
import app.core.TimeUnitValue;

import java.util.List;
import java.util.UUID;

public final class TimedRequest extends AdLoadErrorHandler {
    public final PerTraceMeta request;

    public TimedRequest(CuiName cuiName, List list, UUID uuid, TraceMetaSet traceMetaSet, int i, int i2, TimedRequest timedRequest, boolean z) {
        super(cuiName, traceMetaSet, uuid, timedRequest, System.currentTimeMillis());
        long j = this.startTime;
        long sdkInitCompleteTimestamp;
        // Offsets are measured back from the start time, e.g. start 5000 and init 1000 give 4000.
        // A negative completion timestamp yields -1, and a missing parent gives -1 as the parent
        // id.
        this.request = new PerTraceMeta(i2, traceMetaSet, cuiName, list, uuid, timedRequest != null ? timedRequest.request.traceId : -1, i, j, j - Decoder.initTimestamp, (sdkInitCompleteTimestamp = Decoder.sdkInitCompleteTimestamp) < 0 ? -1L : j - sdkInitCompleteTimestamp, z, null, null, null, -2048);
    }

    @Override
    public final PerTraceMeta getPerTraceMeta() {
        return this.request;
    }

    @Override
    public final void recordDuration() {
        int zero = Duration.zero;
        // Elapsed time is now minus startTime, both taken as millisecond durations.
        long elapsed = Duration.subtract(DebugSettings.toDuration(System.currentTimeMillis(), TimeUnitValue.MILLISECONDS), DebugSettings.toDuration(this.startTime, TimeUnitValue.MILLISECONDS));
        this.request.duration = elapsed;
    }

    @Override
    public final AdLoadErrorHandler createChild(CuiName cuiName, List list, boolean z) {
        // The child keeps the root id, goes one level deeper and takes the next id. E.g. parent id
        // 3 at depth 0 gives a child with id 4 at depth 1 and parent id 3.
        return new TimedRequest(cuiName, list, this.request.rootTraceId, this.traceMeta, this.request.traceDepth + 1, this.request.traceId + 1, this, z);
    }
}
