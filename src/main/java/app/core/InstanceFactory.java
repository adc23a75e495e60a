package app.core;

// Minimal stand-in for a renamed library internal (an object constructor) used only by CallbackAdapter's instance-creation role.
public interface InstanceFactory {
    /** A new instance, or null when none could be made. */
    Object create();
}
