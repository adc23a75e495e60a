/*
 * Keeps a NativeAdAssets value alongside the owning AssetLoaders; on resume it stores the value,
 * sets label's top bit and calls loadAssets with three null arguments and this object.
 */
package dramerex;

import app.core.ContinuationImpl;

// Holds the suspended state of AssetLoaders.loadAssets.
public final class AssetLoadContinuation2 extends ContinuationImpl {

    public Object result;

    public int label;

    public final AssetLoaders owner;

    public NativeAdAssets assets;

    public AssetLoadContinuation2(AssetLoaders owner, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadAssets(null, null, null, this);
    }
}
