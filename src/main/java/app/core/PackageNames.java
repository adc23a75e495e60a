package app.core;

/**
 * Packages of the maker's companion apps.
 */
public final class PackageNames {
    /** The task recorder app, which holds the recordings list. */
    public static final String taskRecorderPackage = "lib3c.app.task_recorder";

    private PackageNames() {
    }

    /** The battery monitor app (BMW), whose battery service the app binds to when it has none of its own. */
    public static final String batteryPackage = "ccc71.bmw";
}
