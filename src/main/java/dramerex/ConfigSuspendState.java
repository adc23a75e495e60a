/*
 * State object for SdkCoreLoader.load. It keeps a request holder, the resumed value, a state
 * number and a loader reference between calls.
 */
package dramerex;

import app.core.ValueHolder;

public final class ConfigSuspendState extends c.ru
{

    public final SdkCoreLoader loader;
    public ValueHolder request;
    public Object result;
    public int resumeState;
    public SdkCoreLoader config;

    public ConfigSuspendState(SdkCoreLoader sdkcoreloader, c.ru continuationimpl)
    {
        super(continuationimpl);
        loader = sdkcoreloader;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // Sets the sign bit and keeps the lower bits, then calls load again with a null string and
        // this object.
        resumeState = resumeState | 0x80000000;
        return loader.load((String)null, (c.ru)this);
    }
}
