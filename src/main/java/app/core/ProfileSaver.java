/*
 * Base for objects that save themselves. The static save delegates to the instance and returns its
 * result unchanged.
 */
package app.core;

// Minimal stand-in for a type used only by CpuTask's saving role (kind 2): something that saves
// itself off the UI thread and shows its own error when that failed.
public abstract class ProfileSaver {
    /** Saves saver; false when that failed. */
    public static boolean save(ProfileSaver saver) {
        return saver.save();
    }

    public abstract boolean save();

    public abstract void showError();
}
