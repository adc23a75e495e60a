/*
 * Maps a stored number to a priority name by its position in PRIORITIES: 0 "DEFAULT", 1
 * "VERY_LOW", 2 "HIGHEST".
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CallbackAdapter's event-transport role.
public final class PriorityMapping {
    public static final String[] PRIORITIES = {"DEFAULT", "VERY_LOW", "HIGHEST"};

    /** The priority stored as value. */
    public static String fromValue(int value) {
        // A value outside 0..2, such as -1 or 3, throws instead of reading past the array.
        if (value < 0 || value >= PRIORITIES.length)
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        return PRIORITIES[value];
    }
}
