/*
 * Its one callback, onComplete, receives the task that finished.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's task role: a listener told when a task completes.
public interface n82 {
    void onComplete(yu1 task);
}
