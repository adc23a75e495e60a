/*
 * Immutable bundle of an HTTP request's URL, method, headers, body and tags; the constructor keeps
 * the given objects as they are, so tags stays the caller's own map.
 */
package app.core;

import java.util.Map;

// Minimal stand-in for a renamed library internal (a built HTTP request) used only by StorageMounts's request role.
public final class OutgoingRequest {
    public final RequestUrl url;
    public final String method;
    public final HeaderSet headers;
    public final RequestPayload body;
    public final Map tags;

    public OutgoingRequest(RequestUrl url, String method, HeaderSet headers, RequestPayload body, Map tags) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.tags = tags;
    }
}
