/*
 * When run, it stores a time span under a fixed key in a ConcurrentStore's map, converting the
 * millisecond value through DebugSettings.toTimeSpan. It returns Unit.INSTANCE without using the
 * continuation.
 */
package dramerex;

import app.core.Continuation;
import app.core.DebugSettings;
import app.core.SuspendTask;
import app.core.TimeSpan;
import app.core.TimeSpanUnit;
import app.core.Unit;

import java.util.concurrent.ConcurrentHashMap;

public final class TimedCacheWriter implements SuspendTask {
    public final ConcurrentStore cacheStore;
    public final String cacheKey;
    public final long ttlMillis;

    public TimedCacheWriter(
            ConcurrentStore cacheStore,
            AppSessionTracker apiTracker,
            String cacheKey,
            long ttlMillis) {
        this.cacheStore = cacheStore;
        this.cacheKey = cacheKey;
        this.ttlMillis = ttlMillis;
    }

    @Override
    public final Object run(Continuation continuation) {
        ConcurrentStore store = this.cacheStore;
        String key = this.cacheKey;
        ConcurrentHashMap entries = store.entries;
        int defaultSpan = TimeSpan.DEFAULT;
        TimeSpanUnit unit = TimeSpanUnit.MILLISECONDS;
        long ttl = DebugSettings.toTimeSpan(this.ttlMillis, unit);
        // ConcurrentHashMap.put replaces any entry already held under this key, and throws
        // NullPointerException if cacheKey is null.
        entries.put(key, new TimeSpan(ttl));
        return Unit.INSTANCE;
    }
}
