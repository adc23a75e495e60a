package app.core;

public enum LifecycleEvent {
    // region Enum Members
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY;
    // endregion

    public static final LifecycleEventCompanion Companion;

    static {
        Companion = (LifecycleEventCompanion)(new LifecycleEventCompanion());
    }

    /**
     * Returns the state reached after this event; ON_STOP goes back to CREATED and ON_PAUSE to
     * STARTED.
     */
    public final LifecycleState getTargetState() {
        LifecycleState state;
        switch(this) {
            case ON_CREATE:
            case ON_STOP:
                state = LifecycleState.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                state = LifecycleState.STARTED;
                break;
            case ON_RESUME:
                state = LifecycleState.RESUMED;
                break;
            case ON_DESTROY:
                state = LifecycleState.DESTROYED;
                break;
            // ON_ANY has no target state and throws.
            default:
                String message = this + " has no target state";
                throw new IllegalArgumentException(message.toString());
        }

        return state;
    }
	
}
