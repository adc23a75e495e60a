/*
 * Resumes the static WebViewProfileManager.initProfileIfEnabled. It records the resumed value,
 * sets the sign bit of label and calls that method again with the manager and itself; lockHandle
 * and pendingState can hold a LockHandle and a manager between suspensions.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.LockHandle;

public final class WebViewProfileInitContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final WebViewProfileManager manager;
    public LockHandle lockHandle;
    public WebViewProfileManager pendingState;

    public WebViewProfileInitContinuation(WebViewProfileManager manager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return WebViewProfileManager.initProfileIfEnabled(manager, this);
    }
}
