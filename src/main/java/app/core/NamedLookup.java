/*
 * Single-method interface that resolves a name string to a LookupResult.
 */
package app.core;

public interface NamedLookup
{
    LookupResult getByName(final String name);
}
