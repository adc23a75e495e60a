/*
 * Compile-time string constants naming the companion apps' packages, in a class with a private
 * constructor so it is never instantiated. Java copies such constants into every class that reads
 * them, so a changed value reaches those classes only when they are recompiled.
 */
package app.core;

/**
 * Packages of the maker's companion apps.
 */
public final class PackageNames {
    /** The task recorder app, which holds the recordings list. */
    public static final String taskRecorderPackage = "lib3c.app.task_recorder";

    private PackageNames() {
    }

    /** The other companion apps that the shortcuts open, named as their activities' packages. */
    public static final String taskManagerPackage = "lib3c.app.task_manager";
    public static final String atPackage = "ccc71.at";
    public static final String bsPackage = "ccc71.bs";
    public static final String explorerPackage = "lib3c.app.explorer";
    public static final String sbPackage = "ccc71.sb";
    public static final String terminalPackage = "lib3c.app.terminal";
    public static final String logReaderPackage = "lib3c.app.log_reader";
    public static final String kernelTweakerPackage = "lib3c.app.kernel_tweaker";
    /** The battery monitor app (BMW), whose battery service the app binds to when it has none of its own. */
    public static final String batteryPackage = "ccc71.bmw";
}
