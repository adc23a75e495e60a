/*
 * Holds one int, fixed at construction, selecting how a dex file's optimization is checked.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by FileUtils' split-install role: how a
// dex file's optimization is checked (mode 6: the optimized file exists, 12: DexFile.isDexOptNeeded).
public final class DexLoadMode {
    public final int mode;

    public DexLoadMode(int mode) {
        this.mode = mode;
    }
}
