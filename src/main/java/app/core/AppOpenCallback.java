package app.core;

/**
 * The callback a zip job described by a StorageMounts (its url and headers roles) reports to when
 * it ends.
 */
public interface AppOpenCallback {
    /** Called on the UI thread once the job is done; success when the zip was made. */
    void onFinished(boolean success);
}
