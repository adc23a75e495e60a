/*
 * Value record of a buffered ping: a timestamp, a URL and an event state string, compared and
 * hashed on all three.
 */
package dramerex;

import app.core.ConstantMapper;
import app.core.MapBuilder;
import core.StateHashes;
import core.StringHashes;
import core.ValueChecks;

public final class OfflineBufferedPingRecord {
    public final String eventState;
    public final String url;
    public final long timestamp;

    public OfflineBufferedPingRecord(long timestamp, String url, String eventState) {
        // Throws NullPointerException on a null url; eventState is stored without a check.
        url.getClass();
        this.timestamp = timestamp;
        this.url = url;
        this.eventState = eventState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfflineBufferedPingRecord)) {
            return false;
        }
        OfflineBufferedPingRecord offlineBufferedPingRecord = (OfflineBufferedPingRecord) obj;
        // The cheap timestamp test runs first, url is compared through ValueChecks.areEqual, and
        // eventState uses its own equals.
        return this.timestamp == offlineBufferedPingRecord.timestamp && ValueChecks.areEqual(this.url, offlineBufferedPingRecord.url) && this.eventState.equals(offlineBufferedPingRecord.eventState);
    }

    @Override
    public final int hashCode() {
        // Folds timestamp times 31, then url, then eventState into one hash, and adds the constant
        // StateHashes.hashOf(2), which shifts every record's hash by the same amount.
        int result = StringHashes.mixString(ConstantMapper.addHash(Long.hashCode(this.timestamp) * 31, this.url), this.eventState, 31);
        return StateHashes.hashOf(2) + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OfflineBufferedPingRecord(timestamp=");
        sb.append(this.timestamp);
        sb.append("");
        sb.append(this.url);
        MapBuilder.appendParts(sb, ", url=", this.eventState, ", eventState=", "READY_TO_PING");
        return sb.append(")").toString();
    }
}
