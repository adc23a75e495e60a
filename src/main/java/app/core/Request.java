/*
 * Immutable bundle of a request's values, filled by RequestBuilder.build, which passes each field
 * in the constructor's order.
 */
package app.core;

import java.util.Map;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's billing role.
public final class Request {
    public final Map params;
    /**
     * As RequestBuilder notes, first is wall-clock and second is uptime milliseconds.
     */
    public final long first;
    public final long second;
    public final String label;
    public final ProductInfo payload;
    public final Object listener;

    public Request(Map params, long first, long second, String label, ProductInfo payload, Object listener) {
        this.params = params;
        this.first = first;
        this.second = second;
        this.label = label;
        this.payload = payload;
        this.listener = listener;
    }
}
