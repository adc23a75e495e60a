/*
 * Builds a quality signal for the current ad slot from per-slot values kept in a shared store.
 * createSession looks up the slot's session count and its recorded duration. It falls back to zero
 * and to the store-wide default duration when the slot id is null or has no entry. It then pairs
 * the count with the duration in milliseconds and returns a QualitySignal, built with the sink and
 * a counter reading, wrapped in a SuccessResult.
 */
package dramerex;

import app.core.AdRequestParams;
import app.core.Continuation;
import app.core.DurationValue;
import app.core.MetricPair;
import app.core.MetricsSink;
import app.core.SignalSource;

public final class QualityMetricsProvider implements SignalSource {

    public final ConcurrentStore cache;

    public final AdRequestParams keyProvider;

    public final CacheStore timeSource;

    public final MetricsSink sink;

    public QualityMetricsProvider(ConcurrentStore cache, AdRequestParams keyProvider, CacheStore timeSource, MetricsSink sink) {
        // The getClass calls throw a NullPointerException at construction if any dependency is
        // null, rather than failing later in createSession.
        cache.getClass();
        keyProvider.getClass();
        timeSource.getClass();
        sink.getClass();
        this.cache = cache;
        this.keyProvider = keyProvider;
        this.timeSource = timeSource;
        this.sink = sink;
    }

    @Override
    public final SignalType getQuality() {
        return SignalType.QUALITY;
    }

    @Override
    public final Object createSession(Continuation continuation) {
        Integer num;
        long j;
        AdRequestParams params = this.keyProvider;
        String slotId = params.getSlotId();
        ConcurrentStore store = this.cache;
        if (slotId != null) {
            num = (Integer) store.sessions.get(slotId);
            if (num == null) {
                num = 0;
            }
        } else {
            store.getClass();
            num = 0;
        }
        int intValue = num.intValue();
        String slotId2 = params.getSlotId();
        if (slotId2 != null) {
            DurationValue sample = (DurationValue) store.samples.get(slotId2);
            // A slot with no stored sample gets the same default duration as a null slot id.
            j = sample != null ? sample.rawValue : ConcurrentStore.defaultDuration;
        } else {
            store.getClass();
            j = ConcurrentStore.defaultDuration;
        }
        Integer num2 = new Integer(intValue);
        long e = DurationValue.toMillis(j);
        Long l = new Long(e);
        MetricPair pair = new MetricPair(num2, l);
        // The counter is read when the session is created, so each QualitySignal keeps the value
        // current at that moment.
        int count = this.timeSource.counter.get();
        MetricsSink metricsSink = this.sink;
        QualitySignal session = new QualitySignal(metricsSink, count, pair);
        SuccessResult successResult = new SuccessResult(session);
        return successResult;
    }
}
