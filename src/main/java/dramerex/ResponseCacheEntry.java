/*
 * Protocol-buffer style message holding a list of CacheFileInfo responses and a last access time
 * in milliseconds. One default instance is created and registered when the class loads.
 * handleMethod answers the runtime's requests for schema, new instances and builders, and the
 * static helpers give other classes direct access to the private fields. Writes to the response
 * list first copy it whenever its mutable flag is false.
 */
package dramerex;

import app.core.AppUtils;
import app.core.DeviceUtils;
import core.MessageBuilder;
import core.MessageList;

public final class ResponseCacheEntry extends ProtoMessage {
    private static final ResponseCacheEntry DEFAULT_INSTANCE;
    public static final int LAST_ACCESS_FIELD_NUMBER = 2;
    public static final int RESPONSES_FIELD_NUMBER = 1;
    private int bitField0_;
    private long lastAccessTimeMs_;
    private MessageList responses_ = ProtoArrayList.EMPTY;

    static {
        ResponseCacheEntry responseCacheEntry = new ResponseCacheEntry();
        DEFAULT_INSTANCE = responseCacheEntry;
        ProtoMessage.registerDefault(ResponseCacheEntry.class, responseCacheEntry);
    }

    public static int bitFieldOf(ResponseCacheEntry entry) {
        return entry.bitField0_;
    }

    public static MessageList responsesOf(ResponseCacheEntry entry) {
        return entry.responses_;
    }

    public static void putBitField(ResponseCacheEntry entry, int bitField) {
        entry.bitField0_ = bitField;
    }

    public static void putLastAccessTimeMs(ResponseCacheEntry entry, long lastAccessTimeMs) {
        entry.lastAccessTimeMs_ = lastAccessTimeMs;
    }

    /**
     * Replaces the list reference as given; a later add or set copies it first if its mutable flag
     * is false.
     */
    public static void putResponses(ResponseCacheEntry entry, MessageList responses) {
        entry.responses_ = responses;
    }

    public static ResponseCacheEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object handleMethod(int i, ProtoMessage protoMessage) {
        // ordinalOf maps the request code to a case: 2 returns the schema listing the field names
        // and the element class of responses_, 3 a fresh empty message, 4 a builder on the default
        // instance, and any other case null.
        switch (AppUtils.ordinalOf(i)) {
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "responses_", CacheFileInfo.class, "lastAccessTimeMs_"});
            case 3:
                return new ResponseCacheEntry();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    public final void setResponse(int index, CacheFileInfo value) {
        MessageList list = this.responses_;
        // Copy the list before writing when it is not mutable.
        if (!((AdRequestProvider) list).mutable) {
            this.responses_ = DeviceUtils.mutableCopy(list);
        }
        this.responses_.set(index, value);
    }

    public final void addResponse(CacheFileInfo value) {
        MessageList list = this.responses_;
        // Same copy step as setResponse, taken before the add.
        if (!((AdRequestProvider) list).mutable) {
            this.responses_ = DeviceUtils.mutableCopy(list);
        }
        this.responses_.add(value);
    }

    public final long getLastAccessTimeMs() {
        return this.lastAccessTimeMs_;
    }

    public final int getResponsesCount() {
        return this.responses_.size();
    }

    public final MessageList getResponsesList() {
        return this.responses_;
    }
}
