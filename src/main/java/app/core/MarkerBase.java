package app.core;

/**
 * Common marker of Marker3 and Marker4; it declares nothing.
 */
public interface MarkerBase {
}
