/*
 * Callback that reports whether an action succeeded.
 */
package app.core;

/**
 * Called once an action is done, e.g. for a broadcast action registered in
 * lib3c_ui_receiver.callbacks.
 */
public interface ActionHandler {
    void handle(boolean success);
}
