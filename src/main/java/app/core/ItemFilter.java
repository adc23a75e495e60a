/*
 * A yes-or-no test on one item, used to decide which items to keep.
 */
package app.core;

/**
 * Tells which items to keep: true keeps the item.
 */
public interface ItemFilter {
    boolean test(Object item);
}
