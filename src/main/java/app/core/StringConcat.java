package app.core;

// Minimal stand-in for a renamed library internal (string concatenation) used only by StorageMounts's request role.
public final class StringConcat {
    private StringConcat() {
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
