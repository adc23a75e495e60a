/*
 * State object passed to ResourceStreamLoader.load. It keeps the resumed value, a state number,
 * two Closeable slots and another object between calls.
 */
package dramerex;

import java.io.Closeable;

public final class AttributionSuspendState extends c.ru
{

    public final ResourceStreamLoader owner;
    public Object result;
    public int resumeState;
    public Closeable firstCloseable;
    public Closeable secondCloseable;
    public Object state;

    public AttributionSuspendState(ResourceStreamLoader loader, c.ru continuationimpl)
    {
        super(continuationimpl);
        owner = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj)
        throws StreamLoadException
    {
        result = obj;
        // ORing in the sign bit keeps the lower 31 bits, so a resumeState of 2 becomes 0x80000002
        // before load is called again with this object.
        resumeState = resumeState | 0x80000000;
        return ResourceStreamLoader.load(owner, this);
    }
}
