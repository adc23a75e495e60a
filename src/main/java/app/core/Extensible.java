/*
 * Marker interface that adds nothing to ExtensibleBase.
 */
package app.core;

public interface Extensible
    extends ExtensibleBase
{}
