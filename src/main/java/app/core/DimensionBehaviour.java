/*
 * Four sizing modes: fixed, wrap content, match constraint and match parent.
 */
package app.core;

public enum DimensionBehaviour {
    FIXED,
    WRAP_CONTENT,
    MATCH_CONSTRAINT,
    MATCH_PARENT
}
