package app.core;

import java.util.concurrent.atomic.AtomicInteger;

// Minimal stand-in for a renamed library internal (an HTTP request's state) used only by CallbackAdapter's request role.
public final class UrlRequestState {
    /** The request's step; 1 started, 4 reading the response. */
    public final AtomicInteger state = new AtomicInteger();
    /** The response's status and headers, once known. */
    public Object responseInfo;
}
