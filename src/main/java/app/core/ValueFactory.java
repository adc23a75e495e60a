/*
 * Builds values from ad request inputs, a default or a flag, and returns them as plain Objects.
 */
package app.core;

public interface ValueFactory
{
        Object create(AdRequestParams params);

        Object create(AdRequestHolder adRequestHolder);

        Object createDefault();

        Object getOrNull();

        Object withFlag(boolean flag);
}
