/*
 * Reads one preference string and splits it on '|' into an array.
 */
package app.core;

/**
 * Lists kept in the preferences as one '|'-separated string, such as the hidden tabs.
 */
public final class MapFactory {
    private MapFactory() {
    }

    /** The list stored under key; an empty array when it is unset or empty. */
    public static String[] getStringArray(String key) {
        String value = Preferences.getString(key, "");
        if (value.isEmpty()) {
            return new String[0];
        }
        // The bar is escaped because split takes a regex; for example, "a|b" gives ["a", "b"].
        return value.split("\\|");
    }
}
