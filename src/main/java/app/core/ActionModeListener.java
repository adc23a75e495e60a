package app.core;

import androidx.appcompat.view.ActionMode;

/**
 * Callbacks for support action mode events.
 */
public interface ActionModeListener {
    /**
     * Called when a support action mode is about to be started.
     *
     * @param callback The callback associated with the action mode
     * @return The action mode to use
     */
    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback);

    /**
     * Called when a support action mode has started.
     *
     * @param mode The action mode
     */
    void onSupportActionModeStarted(ActionMode mode);

    /**
     * Called when a support action mode has finished.
     *
     * @param mode The action mode
     */
    void onSupportActionModeFinished(ActionMode mode);
}
