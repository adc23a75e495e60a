/*
 * Holds one constant, so a value of this type is APPEND or null.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by FileUtils.writeBytesToFile: how a
// file is written, APPEND adding to its end instead of replacing it.
public enum WriteMode {
    APPEND
}
