/*
 * Four outcomes of a selection attempt: successful, reregister, cancelled and already selected.
 */
package app.core;

public enum SelectionStatus {
    SUCCESSFUL,
    REREGISTER,
    CANCELLED,
    ALREADY_SELECTED
}
