/*
 * State object for AbstractSessionHandler.isSessionActive, holding an AsyncLock, the resumed
 * value, a handler reference and a state number between calls.
 */
package dramerex;

import app.core.AsyncLock;

// Referenced classes of package dramerex:
//            AbstractSessionHandler

public final class RenderSuspendState extends c.ru
{

    public final AbstractSessionHandler handler;
    public AsyncLock mutex;
    public Object result;
    public AbstractSessionHandler renderer;
    public int resumeState;

    public RenderSuspendState(AbstractSessionHandler abstractsessionhandler, c.ru continuationimpl)
    {
        super(continuationimpl);
        handler = abstractsessionhandler;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // The sign bit is ORed in, keeping the lower bits, before isSessionActive is called again
        // with this object.
        resumeState = resumeState | 0x80000000;
        return handler.isSessionActive(this);
    }
}
