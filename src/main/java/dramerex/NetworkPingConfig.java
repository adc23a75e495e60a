/*
 * Wraps one NetworkPingStrategy as a value, with equality, hash and text all taken from the
 * strategy.
 */
package dramerex;

public final class NetworkPingConfig {
    public final NetworkPingStrategy strategy;

    public NetworkPingConfig(NetworkPingStrategy strategy) {
        this.strategy = strategy;
    }


    @Override 
    public final boolean equals(Object obj) {
        // strategy must be non-null whenever equals compares against a different object and
        // whenever hashCode runs, because both call it directly.
        if (this != obj) {
            return (obj instanceof NetworkPingConfig) && this.strategy.equals(((NetworkPingConfig) obj).strategy);
        }
        return true;
    }


    @Override 
    public final int hashCode() {
        return this.strategy.hashCode();
    }


    @Override
    public final String toString() {
        return "NetworkPingConfig(networkPingStrategy=" + this.strategy + ")";
    }
}
