/*
 * Single-method test that takes a primitive int, so no boxing is needed.
 */
package app.core;

public interface IntPredicate
{
    boolean test(final int value);
}
