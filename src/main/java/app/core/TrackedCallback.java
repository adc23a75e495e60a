package app.core;

/**
 * Adds no members to kotlin.Function; it only serves as a type.
 */
public interface TrackedCallback extends kotlin.Function {
}
