/*
 * A source of instances; each call to get returns one.
 */
package app.core;

/**
 * Hands out an instance of what it provides on each call.
 */
public interface InstanceProvider {
    Object get();
}
