/*
 * Keeps the state needed to re-enter the static WebSessionManager.preloadSession. invokeSuspend
 * stores the result, sets the sign bit of label, then calls preloadSession with the saved manager,
 * a null container view and this object.
 */
package dramerex;

public final class SessionContinuation extends c.ru {
    public Object firstValue;
    public AdContainerView containerView;
    public core.SessionHandle sessionHandle;
    public Object result;
    public int label;
    public final WebSessionManager manager;

    public SessionContinuation(WebSessionManager manager, c.ru completion) {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return WebSessionManager.preloadSession(this.manager, (AdContainerView) null, (c.ru) this);
    }
}
