/*
 * An immutable target: a backend name, a priority and extras; builder returns a fresh
 * TransportRecord whose build creates one from its own fields.
 */
package app.core;

// Minimal stand-in for a renamed library internal (a transport context) used only by CallbackAdapter's event-transport role.
public final class TransportTarget {
    public final String backendName;
    public final Object priority;
    public final byte[] extras;

    public TransportTarget(String backendName, Object priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static TransportRecord builder() {
        return new TransportRecord();
    }
}
