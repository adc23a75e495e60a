/*
 * Lifecycle of a BackgroundTask, which moves only forward from PENDING through RUNNING to
 * FINISHED.
 */
package app.utils.android;

public enum Status {
    PENDING,
    RUNNING,
    FINISHED;
}
