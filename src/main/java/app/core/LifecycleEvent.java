/*
 * Lists the lifecycle events and maps each one to the Lifecycle.State reached right after it;
 * ON_ANY has no such state and is rejected.
 */
package app.core;

import androidx.lifecycle.Lifecycle;

public enum LifecycleEvent {
    // region Enum Members
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    /**
     * Wildcard member; getTargetState throws IllegalArgumentException for it.
     */
    ON_ANY;
    // endregion

    public static final LifecycleEventCompanion Companion;

    static {
        Companion = (LifecycleEventCompanion)(new LifecycleEventCompanion());
    }

    /**
     * Stop and create both land in CREATED, and pause and start both land in STARTED, because the
     * target is the state the owner holds once the event is delivered, whichever direction it
     * moves.
     */
    public final Lifecycle.State getTargetState() {
        Lifecycle.State state;
        switch(this) {
            case ON_CREATE:
            case ON_STOP:
                state = Lifecycle.State.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                state = Lifecycle.State.STARTED;
                break;
            case ON_RESUME:
                state = Lifecycle.State.RESUMED;
                break;
            case ON_DESTROY:
                state = Lifecycle.State.DESTROYED;
                break;
            default:
                String message = this + " has no target state";
                throw new IllegalArgumentException(message.toString());
        }

        return state;
    }
	
}
