package app.core;

// Minimal stand-in for a renamed library internal (StringBuilder start) used only by StorageMounts.
public final class StringBuilders {
    private StringBuilders() {
    }

    /** A new StringBuilder holding first then second. */
    public static StringBuilder startWith(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** value between prefix and suffix. */
    public static String concat(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
