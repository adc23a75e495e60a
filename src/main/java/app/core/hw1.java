/*
 * The constructor ignores its argument, so a starts false and b null until a caller sets them. i
 * accepts an entry and does nothing with it.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: the sender of log entries; a is set when no transport could be made.
public final class hw1 {
    public boolean a;
    public so1 b;

    public hw1(int kind) {
    }

    // No transport backend runs here, so an entry is dropped as when the transport failed.
    public void i(rj3 entry) {
    }
}
