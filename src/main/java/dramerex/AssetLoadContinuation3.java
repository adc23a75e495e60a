/*
 * Keeps two ExpandableSession sources across a suspension of AssetLoaders.load; on resume it
 * stores the value, sets label's sign bit and re-enters load, with invokeSuspend declared to pass
 * WrappedThrowableException on to its caller.
 */
package dramerex;

public final class AssetLoadContinuation3 extends c.ru {
    public ExpandableSession firstSource;
    public ExpandableSession secondSource;
    public int label;
    public Object result;
    public final AssetLoaders loaders;

    public AssetLoadContinuation3(AssetLoaders assetLoaders, c.ru completion) {
        super(completion);
        this.loaders = assetLoaders;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws WrappedThrowableException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AssetLoaders.load(this.loaders, null, null, this);
    }
}
