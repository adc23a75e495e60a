/*
 * State object for NativeJsBridge.awaitReady, keeping an AsyncLock, the resumed value, a bridge
 * reference and a state number between calls.
 */
package dramerex;

import app.core.AsyncLock;

// Referenced classes of package dramerex:
//            NativeJsBridge

public final class SignalSuspendState extends c.ru
{

    public final NativeJsBridge bridge;
    public AsyncLock mutex;
    public Object result;
    public int resumeState;
    public NativeJsBridge signalSource;

    public SignalSuspendState(NativeJsBridge nativejsbridge, c.ru continuationimpl)
    {
        super(continuationimpl);
        bridge = nativejsbridge;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // Setting the sign bit leaves the lower 31 bits as they were; then awaitReady is called
        // again with this object.
        resumeState = resumeState | 0x80000000;
        return bridge.awaitReady(this);
    }
}
