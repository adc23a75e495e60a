/*
 * Code that touches e must hold f, because an ArrayList is not synchronized on its own.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's task role: the owner of completion listeners e, guarded by the lock f.
public final class g73 {
    public final Object f = new Object();
    public final List<zu1> e = new ArrayList<>();
}
