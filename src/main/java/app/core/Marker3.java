/*
 * Marker interface that adds nothing to MarkerBase beyond its type.
 */
package app.core;

public interface Marker3 extends MarkerBase {
}
