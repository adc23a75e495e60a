/*
 * Builder subclass whose getUnknownFields returns the inherited instance field as is. Its clone
 * returns copyBuilder's result instead of calling Object.clone.
 */
package app.core;

public final class ProtoMessageCopy extends ShadedMessageBuilder implements ProtoSnapshotable
{
    public ProtoMessageCopy(final com.google.crypto.tink.shaded.protobuf.b message) {
        super(message);
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.b getUnknownFields() {
        return this.instance;
    }

    @Override
    public final Object clone() {
        return copyBuilder();
    }
}
