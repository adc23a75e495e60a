/*
 * Message codec for messages whose only content is their unknown-field store. Size, equality and
 * hashing come from that store alone. Writing, parsing, initialization checks and immutability all
 * end by throwing the exception built by MapBuilder.unsupported. getSerializedSize lays out each
 * stored entry as a message-set item.
 */
package dramerex;

import app.core.FieldReader;
import app.core.MapBuilder;
import app.core.MessageCodec;
import app.core.PendingRecord;

public final class MessageSchemaAdapter implements MessageCodec {
    public final Message2 messageInfo;

    public MessageSchemaAdapter(Message2 message2) {
        this.messageInfo = message2;
    }

    @Override
    public final LiteMessage buildMessage() {
        Message2 message2 = this.messageInfo;
        if (message2 instanceof LiteMessage) {
            return (LiteMessage) ((LiteMessage) message2).dynamicMethod(4, null);
        }
        // Otherwise a builder is obtained and its instance is returned, first marked immutable if
        // it is still mutable, so the caller never gets a mutable instance back.
        LiteMessageBuilder builder = (LiteMessageBuilder) ((LiteMessage) message2).dynamicMethod(5, null);
        boolean mutable = builder.instance.isMutable();
        LiteMessage instance = builder.instance;
        if (!mutable) {
            return instance;
        }
        instance.markImmutable();
        return builder.instance;
    }

    @Override
    public final void writeTo(Object obj, AssetCodec assetCodec) {
        throw MapBuilder.unsupported(obj);
    }

    @Override
    public final void mergeFrom(Object obj, FieldReader fieldReader, ExtensionLookup extensionLookup) {
        LiteMessage message = (LiteMessage) obj;
        // The shared default store is swapped for a fresh one first, so merging never writes into
        // the instance that every message starts with.
        if (message.unknownFields == UnknownFieldStore.DEFAULT_INSTANCE) {
            message.unknownFields = UnknownFieldStore.create();
        }
        throw MapBuilder.unsupported(obj);
    }

    @Override
    public final void mergeMessages(Object obj, Object obj2) {
        Logger3.mergeMessages(obj, obj2);
    }

    @Override
    public final void mergeFromBytes(Object obj, byte[] bArr, int i, int i2, PendingRecord pendingRecord) {
        LiteMessage message = (LiteMessage) obj;
        if (message.unknownFields == UnknownFieldStore.DEFAULT_INSTANCE) {
            message.unknownFields = UnknownFieldStore.create();
        }
        throw MapBuilder.unsupported(obj);
    }

    @Override
    public final boolean isInitialized(Object obj) {
        throw MapBuilder.unsupported(obj);
    }

    @Override
    public final int getSerializedSize(LiteMessage message) {
        // A memoizedSize of -1 means not yet computed; once computed, the total is cached in the
        // store and returned directly on later calls.
        UnknownFieldStore fields = message.unknownFields;
        int size = fields.memoizedSize;
        if (size != -1) {
            return size;
        }
        int total = 0;
        for (int index = 0; index < fields.count; index++) {
            // The low three bits of a tag hold the wire type, so shifting them off leaves the
            // field number.
            int fieldNumber = fields.tags[index] >>> 3;
            ByteData data = (ByteData) fields.values[index];
            int startEndTags = ProtoWriter.tagSize(1) * 2;
            int typeIdTag = ProtoWriter.tagSize(2);
            // Each entry costs a start and end group tag for field 1, a tag for field 2 plus the
            // field number as a varint, and a tag for field 3 plus a length-prefixed payload. If
            // every tag and varint takes one byte, field 5 with 10 data bytes costs 2+1+1+1+1+10 =
            // 16.
            total += startEndTags + typeIdTag + ProtoWriter.varintSize(fieldNumber) + ProtoWriter.tagSize(3) + ProtoWriter.varintSize(data.size()) + data.size();
        }
        fields.memoizedSize = total;
        return total;
    }

    @Override
    public final boolean isEqual(LiteMessage message, LiteMessage other) {
        if (!message.unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public final void makeImmutable(Object obj) {
        UnknownFieldStore fields = ((LiteMessage) obj).unknownFields;
        if (fields.mutable) {
            fields.mutable = false;
        }
        throw MapBuilder.unsupported(obj);
    }

    @Override
    public final int hashCode(LiteMessage message) {
        return message.unknownFields.hashCode();
    }
}
