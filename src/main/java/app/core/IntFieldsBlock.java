/*
 * Extends a SerializedBlock's byte form with three ints copied from an IntFieldsSpec. After
 * super.serialize fills the array, they are written at offsets 16, 20 and 24.
 */
package app.core;

public final class IntFieldsBlock extends SerializedBlock
{
    public final int valueA;
    public final int valueB;
    public final int valueC;
    
    public IntFieldsBlock(final IntFieldsSpec spec) {
        super(spec);
        this.valueA = spec.valueA;
        this.valueB = spec.valueB;
        this.valueC = spec.valueC;
    }
    
    @Override
    public final byte[] serialize() {
        final byte[] a = super.serialize();
        Bytes.putInt(a, this.valueA, 16);
        Bytes.putInt(a, this.valueB, 20);
        Bytes.putInt(a, this.valueC, 24);
        return a;
    }
}
