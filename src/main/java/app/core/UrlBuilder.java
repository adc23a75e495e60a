/*
 * Builds a RequestUrl from the absolute url given to parse; build must follow parse, or it wraps a
 * null url.
 */
package app.core;

// Minimal stand-in for a renamed library internal (an HTTP url builder) used only by StorageMounts's request role.
public final class UrlBuilder {
    public String url;

    /** Takes input, an absolute url, as the url; base is not used. */
    public void parse(RequestUrl base, String input) {
        url = input;
    }

    public RequestUrl build() {
        return new RequestUrl(url);
    }
}
