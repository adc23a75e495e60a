/*
 * Keeps the state needed to re-enter the static Listener.process. invokeSuspend saves the result
 * and ORs Integer.MIN_VALUE into label, which changes only bit 31 (label 2 becomes 0x80000002). It
 * then passes the stored listener, six null arguments and this object itself.
 */
package dramerex;

public final class ListenerContinuation extends c.ru {
    public Listener savedListener;
    public WebViewWrapper webView;
    public BridgeMode bridgeMode;
    public MonitorKind monitorKind;
    public DisplayKind displayKind;
    public BridgeMode otherBridgeMode;
    public String text;
    public Object result;
    public int label;
    public final Listener listener;

    public ListenerContinuation(Listener listener, c.ru completion) {
        super(completion);
        this.listener = listener;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return Listener.process(this.listener, null, null, null, null, null, null, this);
    }
}
