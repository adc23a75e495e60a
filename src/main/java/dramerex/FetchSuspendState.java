/*
 * State object for PersistentAdCache.writeConfig, keeping a second cache reference, the resumed
 * value, an EnvironmentData request and a state number.
 */
package dramerex;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

// Referenced classes of package dramerex:
//            PersistentAdCache, EnvironmentData

public final class FetchSuspendState extends c.ru
{

    public final PersistentAdCache cache;
    public PersistentAdCache fetcher;
    public Object result;
    public EnvironmentData request;
    public int resumeState;

    public FetchSuspendState(PersistentAdCache persistentadcache, c.ru continuationimpl)
    {
        super(continuationimpl);
        cache = persistentadcache;
    }

    @Override
    public final Object invokeSuspend(Object obj)
        throws IOException, NoSuchAlgorithmException
    {
        result = obj;
        // After the sign bit is set, writeConfig is called again with null data and this object,
        // and its IOException or NoSuchAlgorithmException passes straight to the caller.
        resumeState = resumeState | 0x80000000;
        return cache.writeConfig((EnvironmentData)null, (c.ru)this);
    }
}
