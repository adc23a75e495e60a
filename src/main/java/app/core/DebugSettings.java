package app.core;

/**
 * The app's debug log, asked for from the support screen.
 */
public class DebugSettings {
    /** The file the app's log is being written to, null while no debug log runs. */
    public static String debugLog = null;
}
