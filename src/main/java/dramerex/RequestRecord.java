/*
 * Mutable record of one request: the id and request are fixed, while timestamp starts at the given
 * time and retryCount starts at zero.
 */
package dramerex;

import app.core.AdRequestHolder;
import app.core.AdRequestParams;

public final class RequestRecord {
    public final int id;
    public final AdRequestParams request;
    public int retryCount;
    public long timestamp;

    public RequestRecord(int id, AdRequestHolder request, long timestamp) {
        request.getClass();
        this.id = id;
        this.request = request;
        this.timestamp = timestamp;
    }
}
