/*
 * Holder matching ProtoDescriptorHolder: getMessage returns the stored message, and clone is
 * routed through copyBuilder from the base holder.
 */
package app.core;

public final class ProtoDescriptorHolderB extends ProtoBaseHolder implements ProtoSnapshotable {
    @Override // app.core.ProtoSnapshotable
    public final com.google.crypto.tink.shaded.protobuf.b getMessage() {
        return this.message;
    }

    @Override // app.core.ProtoBaseHolder
    public final Object clone() {
        return copyBuilder();
    }

    public ProtoDescriptorHolderB(com.google.crypto.tink.shaded.protobuf.b message) {
        super(message);
    }
}
