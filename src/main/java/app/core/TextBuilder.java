/*
 * Returns a fresh StringBuilder holding prefix, value and suffix, open for more appends: (8, "x=",
 * ";") gives "x=8;".
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by FileUtils' radix check: starts a
// message as prefix, value, suffix.
public final class TextBuilder {
    private TextBuilder() {
    }

    public static StringBuilder start(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
