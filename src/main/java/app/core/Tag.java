/*
 * Declares no members; implementing Tag adds only the type itself.
 */
package app.core;

public interface Tag {}
