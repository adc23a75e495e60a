package app.core;

// Minimal stand-in for a renamed library internal (string prefix test) used only by StorageMounts's request role.
public final class StringMatch {
    private StringMatch() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
