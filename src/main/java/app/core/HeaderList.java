/*
 * Accumulates header pairs in one flat list, with names at even indexes and each value at the
 * following odd index; build copies them into a HeaderSet array. removeAll drops every pair whose
 * name matches, ignoring case.
 */
package app.core;

import java.util.ArrayList;

// Minimal stand-in for a renamed library internal (an HTTP header builder) used only by StorageMounts's request role.
public final class HeaderList {
    /** Names and values, alternating */
    public final ArrayList<String> namesAndValues;

    public HeaderList(int capacity) {
        namesAndValues = new ArrayList<>(capacity);
    }

    public void add(String name, String value) {
        namesAndValues.add(name);
        namesAndValues.add(value);
    }

    /** Removes every value of the header name, ignoring case. */
    public void removeAll(String name) {
        // Only even indexes hold names, hence the step of two.
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                // Removing at i twice takes out the name, then the value that shifted into i.
                namesAndValues.remove(i);
                namesAndValues.remove(i);
                // This cancels the loop's step so the pair now at i is checked. With
                // [A,1,a,2,B,3], removeAll("a") removes both A and a and leaves [B,3].
                i -= 2;
            }
        }
    }

    public HeaderSet build() {
        return new HeaderSet(namesAndValues.toArray(new String[0]));
    }
}
