/*
 * Cannot be instantiated. It only shares a lock object and a mode flag, which starts false, among
 * the code that installs boot scripts.
 */
package app.core;

/**
 * What the code that puts boot scripts into the system partition shares.
 */
public final class c_System {
    /** Held while a boot script is copied into place and run. */
    public static final Object lock = new Object();

    /**
     * True when the system partition stays writable, so that a script is copied there without
     * remounting it around the copy; false on a stock read-only system.
     */
    public static boolean rootEnabled = false;

    private c_System() {
    }
}
