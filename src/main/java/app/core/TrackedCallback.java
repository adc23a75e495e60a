package app.core;

/**
 * Adds no members to TwoArgInvoker; it only serves as a type.
 */
public interface TrackedCallback extends TwoArgInvoker {
}
