/*
 * Mutable builder for Request: callers set the public fields in any order, then build copies them
 * into a new Request, and fields never set stay null or 0.
 */
package app.core;

import java.util.Map;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's billing role.
public final class RequestBuilder {
    public Map params;
    /** Wall-clock and uptime milliseconds. */
    public long first;
    public long second;
    public String label;
    public ProductInfo payload;
    public Object listener;

    public Request build() {
        return new Request(params, first, second, label, payload, listener);
    }
}
