/*
 * Defines a message with three fields: an adapters list (field 1), a string-to-string map called
 * data (field 2) and a waterfall adapters list (field 3). The static accessors read and replace
 * fields on the instance passed in. dynamicMethod gives the runtime the field layout, fresh
 * instances, builders and the shared default instance. Modes 2, 4 and 5 and newBuilder all use
 * DEFAULT_INSTANCE, so the static block must run before any of them.
 */
package dramerex;

import common.AdapterList;
import app.core.AppUtils;
import common.FieldKind;
import common.ProtoBuilder;

import java.util.Collections;
import java.util.Map;

public final class AdapterConfigMessage extends ProtoMessage {
    public static final int ADAPTERS_FIELD_NUMBER = 1;
    public static final int DATA_FIELD_NUMBER = 2;
    /**
     * Created and registered with ProtoMessage in the static block below, holding the empty
     * starting value of every field.
     */
    private static final AdapterConfigMessage DEFAULT_INSTANCE;
    public static final int WATERFALL_ADAPTERS_FIELD_NUMBER = 3;
    /**
     * Starts as the shared empty map, so getDataMap does not wrap null on an instance whose data
     * was never set.
     */
    private ToggleMap data_ = ToggleMap.EMPTY_INSTANCE;
    private AdapterList adapters_;
    private AdapterList waterfallAdapters_ = ObjectArrayList.EMPTY_LIST;

    public AdapterConfigMessage() {
        this.adapters_ = ObjectArrayList.EMPTY_LIST;
    }

    static {
        AdapterConfigMessage defaultInstance = new AdapterConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(AdapterConfigMessage.class, defaultInstance);
    }

    public static AdapterList getAdapters(final AdapterConfigMessage message) {
        return message.adapters_;
    }

    public static ToggleMap getData(final AdapterConfigMessage message) {
        return message.data_;
    }

    public static AdapterList getWaterfallAdapters(final AdapterConfigMessage message) {
        return message.waterfallAdapters_;
    }

    public static void setAdapters(final AdapterConfigMessage message, final AdapterList value) {
        message.adapters_ = value;
    }

    public static void setData(final AdapterConfigMessage message, final ToggleMap value) {
        message.data_ = value;
    }

    public static void setWaterfallAdapters(final AdapterConfigMessage message, final AdapterList value) {
        message.waterfallAdapters_ = value;
    }

    // Mode 2 describes the message layout, 3 creates an instance, 4 creates a builder.
    @Override
    public final Object dynamicMethod(final int method, final ProtoMessage other) {
        switch (AppUtils.getMode(method)) {
            case 2: {
                FieldKind stringKind = WireFieldType.STRING;
                // Entries follow field-number order: adapters_, then data_ with map-entry metadata
                // giving string as both key and value kind, then waterfallAdapters_.
                return new RawMessageInfo(AdapterConfigMessage.DEFAULT_INSTANCE, "", new Object[]{"adapters_", "data_", new MapEntryMetadata(stringKind, stringKind, ""), "waterfallAdapters_"});
            }
            case 3:
                return new AdapterConfigMessage();
            case 4:
                return new ProtoBuilder(AdapterConfigMessage.DEFAULT_INSTANCE);
            case 5:
                return AdapterConfigMessage.DEFAULT_INSTANCE;
            // Any mode other than 2 to 5 yields null.
            default:
                return null;
        }
    }

    public final AdapterList getAdaptersList() {
        return this.adapters_;
    }

    public final Map getDataMap() {
        // Writes through the returned view throw UnsupportedOperationException, while changes made
        // to the wrapped map itself still show through.
        return Collections.unmodifiableMap((Map) this.data_);
    }

    public static ProtoBuilder newBuilder() {
        return (ProtoBuilder) AdapterConfigMessage.DEFAULT_INSTANCE.createBuilder();
    }
}
