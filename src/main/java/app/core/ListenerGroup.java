/*
 * Holds a mutable list of listeners that callers add to and walk directly.
 */
package app.core;

import java.util.ArrayList;

// Minimal stand-in for a renamed androidx.core internal (the listeners of a system-bar state monitor) used only by CallbackAdapter's insets role.
public final class ListenerGroup {
    public final ArrayList listeners = new ArrayList();
}
