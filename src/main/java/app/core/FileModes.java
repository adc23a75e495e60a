/*
 * Holds one shared ModeSet built from an empty set of WriteMode values; the class itself cannot be
 * instantiated.
 */
package app.core;

import java.util.EnumSet;

// Minimal stand-in for a renamed library internal used only by FileUtils.writeBytesToFile: the
// write modes it uses, none, so the file is replaced.
public final class FileModes {
    public static final ModeSet defaultModes = new ModeSet(EnumSet.noneOf(WriteMode.class));

    private FileModes() {
    }
}
