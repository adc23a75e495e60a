/*
 * Holds a start time, end time and duration exactly as given; nothing derives or checks them
 * against each other.
 */
package dramerex;

public final class TimingValues {
    public final long startTime;
    public final long endTime;
    public final long duration;

    public TimingValues(long startTime, long endTime, long duration) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }
}
