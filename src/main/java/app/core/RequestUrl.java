/*
 * Wraps a url string; toString returns it unchanged, so the object reads as the url in
 * concatenation and logs.
 */
package app.core;

// Minimal stand-in for a renamed library internal (a parsed HTTP url) used only by StorageMounts's request role.
public final class RequestUrl {
    public final String url;

    public RequestUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
