/*
 * Mutable builder for BillingRequest: setId returns the builder for chaining, and build passes id,
 * extra and mode through, leaving unset fields null.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's billing role.
public final class Builder {
    public String id;
    public NetworkTracer mode;
    public byte[] extra;

    public Builder setId(String id) {
        this.id = id;
        return this;
    }

    public BillingRequest build() {
        return new BillingRequest(id, extra, mode);
    }
}
