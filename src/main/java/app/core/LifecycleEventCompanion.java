package app.core;

/**
 * The companion object LifecycleEvent holds; nothing calls a member of it.
 */
public final class LifecycleEventCompanion {
}
