/*
 * Carries the state of PersistentAdCache.evictEntry between suspensions: two step objects, their
 * results and the label.
 */
package dramerex;

public final class FetchContinuation6 extends c.ru {
    public Object firstStep;
    public Object firstResult;
    public AdLoadErrorHandler secondStep;
    public AdLoadErrorHandler secondResult;
    public Object result;
    public int label;
    public final PersistentAdCache owner;

    public FetchContinuation6(PersistentAdCache owner, c.ru continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Keeps the resumed value and sets the label's top bit, then calls evictEntry again with
        // the owner, null and itself.
        this.label |= Integer.MIN_VALUE;
        return PersistentAdCache.evictEntry(this.owner, null, this);
    }
}
