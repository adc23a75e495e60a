/*
 * Records one load result for an AdFormatConfig: a status, a timestamp in milliseconds and an
 * Integer reason. Its text comes from LoadResultStrings.format.
 */
package dramerex;

import core.LoadResultStrings;

public final class LoadResultInfo {
    public final AdFormatConfig source;
    public int status;
    public final long timestampMillis;
    public final Integer reason;

    public LoadResultInfo(AdFormatConfig adFormatConfig, int status, long timestampMillis, Integer reason) {
        // a status of 0 is not a valid value
        if (status == 0) {
            // Throwing null raises NullPointerException at construction; afterward status can
            // still be set to anything because the field is not final.
            throw null;
        }
        this.source = adFormatConfig;
        this.status = status;
        this.timestampMillis = timestampMillis;
        this.reason = reason;
    }

    @Override
    public final String toString() {
        int status = this.status;
        long timestampMillis = this.timestampMillis;
        Integer reason = this.reason;
        return LoadResultStrings.format(this.source, status, timestampMillis, reason);
    }
}
