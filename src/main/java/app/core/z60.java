/*
 * Two encodings are equal and hash alike whenever their names match. Example: new z60("json")
 * equals another new z60("json"), and both print Encoding{name="json"}.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: a payload encoding, equal by name.
public final class z60 {
    public final String a;

    public z60(String name) {
        a = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof z60 && a.equals(((z60) o).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + a + "\"}";
    }
}
