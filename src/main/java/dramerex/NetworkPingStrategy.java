/*
 * Immutable value holding four retry settings: maximum attempts, initial backoff in milliseconds,
 * whether to buffer after the last attempt and a backoff multiplier. equals, hashCode and toString
 * all cover all four.
 */
package dramerex;

import app.core.MapFactory;

public final class NetworkPingStrategy {
    public final int maxAttempts;
    public final int initialBackoffMs;
    public final boolean bufferAfterMaxAttempts;
    public final double backoffMultiplier;

    public NetworkPingStrategy(int maxAttempts, int initialBackoffMs, boolean bufferAfterMaxAttempts, double backoffMultiplier) {
        this.maxAttempts = maxAttempts;
        this.initialBackoffMs = initialBackoffMs;
        this.bufferAfterMaxAttempts = bufferAfterMaxAttempts;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkPingStrategy)) {
            return false;
        }
        NetworkPingStrategy networkPingStrategy = (NetworkPingStrategy) obj;
        // Unlike ==, Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0;
        // Double.hashCode below splits values the same way, so equal objects hash alike.
        return this.maxAttempts == networkPingStrategy.maxAttempts && this.initialBackoffMs == networkPingStrategy.initialBackoffMs && this.bufferAfterMaxAttempts == networkPingStrategy.bufferAfterMaxAttempts && Double.compare(this.backoffMultiplier, networkPingStrategy.backoffMultiplier) == 0;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order, each step adding the next field and multiplying
        // by 31. maxAttempts and initialBackoffMs are combined through MapFactory.hashInt, and
        // true contributes 1.
        int hash = MapFactory.hashInt(this.initialBackoffMs, Integer.hashCode(this.maxAttempts) * 31);
        hash = (hash + (this.bufferAfterMaxAttempts ? 1 : 0)) * 31;
        return Double.hashCode(this.backoffMultiplier) + hash;
    }

    @Override
    public final String toString() {
        int maxAttempts = this.maxAttempts;
        int initialBackoffMs = this.initialBackoffMs;
        boolean bufferAfterMaxAttempts = this.bufferAfterMaxAttempts;
        double backoffMultiplier = this.backoffMultiplier;
        // For example, 3, 100, true and 2.0 print as NetworkPingStrategy(maxAttempts=3,
        // initialBackoffMs=100, bufferAfterMaxAttempts=true, backoffMultiplier=2.0).
        StringBuilder sb = new StringBuilder("NetworkPingStrategy(maxAttempts=");
        sb.append(maxAttempts);
        sb.append(", initialBackoffMs=");
        sb.append(initialBackoffMs);
        sb.append(", bufferAfterMaxAttempts=");
        sb.append(bufferAfterMaxAttempts);
        sb.append(", backoffMultiplier=");
        sb.append(backoffMultiplier);
        sb.append(")");
        return sb.toString();
    }
}
