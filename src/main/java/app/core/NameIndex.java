/*
 * Mutable pair of a name string and an int index.
 */
package app.core;

public final class NameIndex
{
    public String  name;
    public int     index;
}
