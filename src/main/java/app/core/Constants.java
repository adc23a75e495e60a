/*
 * Declares FIRST and SECOND, two shared NamedSymbol constants.
 */
package app.core;

public interface Constants
{
    NamedSymbol FIRST = new NamedSymbol("");
    NamedSymbol SECOND = new NamedSymbol("");
}
