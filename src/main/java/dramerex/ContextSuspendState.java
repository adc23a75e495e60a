/*
 * State object for AppSetIdFetcher2.fetchAppSetId, keeping the last resumed value and a state
 * number.
 */
package dramerex;

public final class ContextSuspendState extends c.ru
{

    public final AppSetIdFetcher2 fetcher;
    public Object result;
    public int resumeState;

    public ContextSuspendState(AppSetIdFetcher2 appsetidfetcher2, c.ru continuationimpl)
    {
        super(continuationimpl);
        fetcher = appsetidfetcher2;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // The sign bit is set before fetchAppSetId is called again with this object.
        resumeState = resumeState | 0x80000000;
        return fetcher.fetchAppSetId(this);
    }
}
