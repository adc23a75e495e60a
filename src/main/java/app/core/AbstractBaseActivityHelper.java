/*
 * Empty abstract type combining BaseComponent with the ComponentMarker interface; it adds no
 * members.
 */
package app.core;

public abstract class AbstractBaseActivityHelper extends BaseComponent implements ComponentMarker {
}
