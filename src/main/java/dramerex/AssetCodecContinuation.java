/*
 * Resumption record for AssetCodec.parseAssetValue. It stores the resumed result, sets the sign
 * bit of label and re-enters that static method with the codec, a null value and itself.
 */
package dramerex;

import app.core.ru;

public final class AssetCodecContinuation extends ru {
    public Object result;
    public int label;
    public final AssetCodec owner;
    public String savedKey;
    public AssetCodecContinuation(AssetCodec assetCodec, ru completion) {
        super(completion);
        this.owner = assetCodec;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AssetCodec.parseAssetValue(owner, null, this);
    }
}
