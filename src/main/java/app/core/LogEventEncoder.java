/*
 * Writes a LogSourceStats into an EncoderOutput as two fields, logSource then logEventDropped. The
 * static block builds one FieldKey per field, whose annotation map ties ProtoField to a ProtoTag
 * of 1 or 2. encode keeps no state, so the shared INSTANCE serves every call.
 */
package app.core;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class LogEventEncoder implements ValueEncoder {
    public static final LogEventEncoder INSTANCE;
    public static final FieldKey logSourceKey;
    public static final FieldKey logEventDroppedKey;

    static {
        INSTANCE = new LogEventEncoder();
        ProtoTag logSourceTag = new ProtoTag(1);
        HashMap map = new HashMap<>();
        map.put(ProtoField.class, logSourceTag);
        // The map is copied before being wrapped, so later changes to map cannot reach the key.
        logSourceKey = new FieldKey("logSource", Collections.unmodifiableMap(new HashMap<>(map)));
        ProtoTag logEventDroppedTag = new ProtoTag(2);
        HashMap map1 = new HashMap<>();
        map1.put(ProtoField.class, logEventDroppedTag);
        logEventDroppedKey = new FieldKey("logEventDropped", Collections.unmodifiableMap(new HashMap<>(map1)));
    }

    @Override
    public final void encode(Object object, Object object2) throws IOException {
        LogSourceStats stats = (LogSourceStats) object;
        EncoderOutput output = (EncoderOutput) object2;
        output.add(logSourceKey, stats.logSource);
        output.add(logEventDroppedKey, stats.logEventDropped);
    }
}
