/*
 * Immutable request holding a product id, extra bytes and a NetworkTracer mode; builder() returns
 * a fresh Builder that assembles one.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's billing role.
public final class BillingRequest {
    public final String id;
    public final byte[] extras;
    public final NetworkTracer mode;

    public BillingRequest(String id, byte[] extras, NetworkTracer mode) {
        this.id = id;
        this.extras = extras;
        this.mode = mode;
    }

    public static Builder builder() {
        return new Builder();
    }
}
