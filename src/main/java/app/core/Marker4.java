/*
 * Marker interface adding no members to MarkerBase; implementing it adds only the type.
 */
package app.core;

public interface Marker4 extends MarkerBase {}
