/*
 * Writes each field by passing its tag from FieldTags and the value's encoding to ByteWriter, for
 * the output inherited from the base writer.
 */
package app.core;

public final class FieldWriter extends BaseFieldWriter {
    @Override
    public void writeField(int i, FieldValue fieldValue) {
        ByteWriter.write(this.output, FieldTags.of(i), fieldValue.encode());
    }

    public FieldWriter() {
    }

    public FieldWriter(AbstractWriter parent) {
        super(parent);
    }
}
