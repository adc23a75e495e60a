/*
 * Pairs an ExpandableSession with a DispatchHolder, both fixed at construction.
 */
package dramerex;

public final class ServicePair {
    public final ExpandableSession first;
    public final DispatchHolder second;

    public ServicePair(ExpandableSession token, DispatchHolder dispatcher) {
        this.first = token;
        this.second = dispatcher;
    }
}
