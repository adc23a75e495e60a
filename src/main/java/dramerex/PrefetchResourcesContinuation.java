/*
 * Resume record for WebViewProfileManager.prefetchResources that keeps a manager and a resource
 * list. invokeSuspend stores the result, sets the top bit of label and calls prefetchResources
 * with null and itself.
 */
package dramerex;

import java.util.List;

public final class PrefetchResourcesContinuation extends c.ru {
    public final WebViewProfileManager service;
    public WebViewProfileManager manager;
    public List resources;
    public int label;
    public Object result;

    public PrefetchResourcesContinuation(WebViewProfileManager webViewProfileManager, c.ru completion) {
        super(completion);
        this.service = webViewProfileManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.prefetchResources(null, this);
    }
}
