package app.core;

/**
 * Subtype of kotlin.Function that adds no members.
 */
public interface KeyedContainer extends kotlin.Function {}
