/*
 * Mutable holder for a count, a timestamp, flags and a data object.
 */
package app.core;

public final class PendingRecord {
    public int count;
    public long timestamp;
    public int flags;
    public Object data;
}
