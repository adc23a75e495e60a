/*
 * Wraps an EnumSet of write modes so callers can ask whether a given mode is on.
 */
package app.core;

import java.util.EnumSet;

// Minimal stand-in for a renamed library internal used only by FileUtils.writeBytesToFile: a set of
// write modes.
public final class ModeSet {
    public final EnumSet<WriteMode> modes;

    public ModeSet(EnumSet<WriteMode> modes) {
        this.modes = modes;
    }

    public boolean contains(WriteMode mode) {
        return modes.contains(mode);
    }
}
