package app.core;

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
    SupportActionMode onWindowStartingSupportActionMode(ActionModeCallback callback);

    /**
     * Called when a support action mode has started.
     *
     * @param mode The action mode
     */
    void onSupportActionModeStarted(SupportActionMode mode);

    /**
     * Called when a support action mode has finished.
     *
     * @param mode The action mode
     */
    void onSupportActionModeFinished(SupportActionMode mode);
}
