package app.core;

/**
 * Subtype of TwoArgInvoker that adds no members.
 */
public interface KeyedContainer extends TwoArgInvoker {}
