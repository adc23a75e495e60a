package app.core;

/**
 * Minimal stand-in for the target of a delayed network change, used only by an unused private
 * method of lib3c_app_profiles (applyDelayedNetworkOff).
 */
public interface ProfileTarget {
}
