/*
 * Abstract base that implements DataSource and adds no members of its own.
 */
package app.core;

public abstract class AbstractSource implements DataSource {
}
