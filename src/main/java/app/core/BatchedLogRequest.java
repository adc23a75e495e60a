/*
 * Value holder for a list of log requests, whose equality, hash and text all come from that list.
 */
package app.core;

import java.util.ArrayList;

public final class BatchedLogRequest extends LogBatch {
    public final ArrayList logRequests;

    public BatchedLogRequest(ArrayList logRequests) {
        this.logRequests = logRequests;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LogBatch) {
            // Another LogBatch is equal when its list equals this one's, element by element in
            // order.
            return this.logRequests.equals(((BatchedLogRequest) ((LogBatch) obj)).logRequests);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Derived from the list's hash, so equal lists give equal hashes.
        return this.logRequests.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "BatchedLogRequest{logRequests=" + this.logRequests + "}";
    }
}
