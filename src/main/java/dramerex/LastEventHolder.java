/*
 * Pairs a non-null event source with its last event time, which starts at -1.
 */
package dramerex;

import core.EventSource;

public final class LastEventHolder {
    public final EventSource source;
    public long lastEventTimeMs;

    public LastEventHolder(EventSource source) {
        source.getClass();
        this.source = source;
        this.lastEventTimeMs = -1L;
    }
}
