/*
 * Holds the resume data for CacheFillManager.fillWithRetry, with request, format, tag, token and
 * counter values in public fields beside the result and state word. invokeSuspend re-enters
 * fillWithRetry with the owner and this object.
 */
package dramerex;

import app.core.AdRequestHolder;
import app.core.ContinuationImpl;

public final class CacheFillContinuation extends ContinuationImpl {
    public CacheFillManager ownerCopy;
    public AdRequestHolder request;
    public AdFormatInfo formatInfo;
    public String tag;
    public PersistentCacheToken cacheToken;
    /**
     * retryCount, attempt and slot are plain ints, so they start at 0 when the continuation is
     * created.
     */
    public int retryCount;
    public int attempt;
    public int slot;
    public Object result;
    public int state;
    public final CacheFillManager owner;

    public CacheFillContinuation(CacheFillManager manager, ContinuationImpl completion) {
        super(completion);
        this.owner = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the state machine as being resumed
        this.state |= Integer.MIN_VALUE;
        return CacheFillManager.fillWithRetry(this.owner, null, null, null, 0, null, this);
    }
}
