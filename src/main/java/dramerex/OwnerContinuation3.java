/*
 * Keeps a SuspendLock, a params Map and three strings across a suspension of
 * AdMessageHandler.handle; on resume it stores the value, sets label's top bit and re-enters
 * handle.
 */
package dramerex;

import app.core.Continuation;
import app.core.ContinuationImpl;
import app.core.SuspendLock;

import java.util.Map;

public final class OwnerContinuation3 extends ContinuationImpl {
    public final AdMessageHandler ownerRef;

    public Object result;
    public int label;
    public SuspendLock lock;
    public AdMessageHandler owner;
    public Map params;
    public String name;
    public String path;
    public String source;

    public OwnerContinuation3(AdMessageHandler this$0, Continuation $completion) {
        super($completion);
        this.ownerRef = this$0;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        // The typed null locals pick the handle overload that takes a WebViewWrapper and a Map.
        WebViewWrapper wrapper = null;
        Map map = null;
        return this.ownerRef.handle(wrapper, map, (Continuation) this);
    }
}
