/*
 * Interface that adds nothing beyond the IndexedList contract it extends.
 */
package app.core;

public interface StatusListener extends IndexedList {
}
