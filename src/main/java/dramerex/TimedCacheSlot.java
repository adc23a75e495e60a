/*
 * Pairs a millisecond timestamp with an optional pending job and listener, both starting as null.
 */
package dramerex;

public final class TimedCacheSlot {
    public volatile ExpandableSession pendingJob = null;
    public long timestampMillis;
    public DispatchHolder listener;

    public TimedCacheSlot(long timestampMillis) {
        this.timestampMillis = timestampMillis;
        this.listener = null;
    }
}
