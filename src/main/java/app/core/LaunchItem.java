/*
 * Holds one launchable activity's component name and the texts shown for it.
 */
package app.core;

/**
 * An activity to launch, named by its component "package/class"; title and label get the
 * activity's label once MpdTask has read it.
 */
public final class LaunchItem {
    public String component;
    public String title;
    public String label;
}
